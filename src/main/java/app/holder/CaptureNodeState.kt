package app.holder

// The state of a capture node is the node itself.
typealias CaptureNodeState = CaptureNode
