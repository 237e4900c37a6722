/*
 * Holds the session a codec's events belong to and a reset flag that starts false.
 */
package encoder

/** Codec events of [owner]; after a [reset] late format changes are ignored. */
class CodecCallback(@JvmField val owner: SessionConfig) {
    @JvmField var reset = false
}
