package capture

/** What a configured session hands its success callback: the encoder it made. */
typealias CaptureResult = encoder.SessionConfig
