/*
 * Holds an untyped previews value that stays null until it is set.
 */
package app.stream

/** A stream source with the previews it feeds. */
class PreviewSource {
    @JvmField var previews: Any? = null
}
