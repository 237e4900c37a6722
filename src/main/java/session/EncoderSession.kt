package session

// The recorder's encoder session under the name the recorder code gives it.
typealias EncoderSession = encoder.VideoEncoderSession
