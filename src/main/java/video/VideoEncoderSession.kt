package video

// The encoder session of the recorder, known here by its short name.
typealias VideoEncoderSession = encoder.VideoEncoderSession
