package cameraimpl

/** The attach state of one use case. */
typealias UseCaseAttachInfo = AttachInfo
