/*
 * Holds one Quirks instance built over an empty list, so every lookup returns null.
 */
package quirks

/** Device quirks known to the camera code; this device reports none of them. */
object QuirkRegistry {
    @JvmField val deviceQuirks = Quirks(ArrayList())
}
