package owners

/** Something that owns a callback. */
interface Owner
