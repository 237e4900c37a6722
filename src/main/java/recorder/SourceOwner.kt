package recorder

/** Holds the video source a surface request is served for. */
class SourceOwner(@JvmField val source: ImageSource)
