package app.camera

/** Three values kept together; [kind] says what they are (8: content uri, description, link). */
class TaggedTriple(@JvmField val first: Any?, @JvmField val second: Any?, @JvmField val third: Any?, @JvmField val kind: Int)
