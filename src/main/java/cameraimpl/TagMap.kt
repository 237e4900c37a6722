/*
 * EMPTY is one shared TagMap with no tags.
 */
package cameraimpl

/** Tags carried by a captured image. */
class TagMap(@JvmField val tags: Map<String, Any?>) {
    companion object { @JvmField val EMPTY = TagMap(emptyMap()) }
}
