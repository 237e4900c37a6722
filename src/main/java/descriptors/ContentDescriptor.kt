package descriptors

/** Describes stored content. */
class ContentDescriptor
