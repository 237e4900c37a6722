package descriptors

/** Describes stored content by its MIME type. */
class ContentDescriptor(@JvmField val mimeType: String)
