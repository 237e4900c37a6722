/*
 * sending turns false only when update runs after stopRequested has been set.
 */
package app.audio

/** Whether audio is being sent; update() stops sending once a stop was requested. */
class AudioSourceState {
    @JvmField var stopRequested = false
    @JvmField var sending = true

    fun update() {
        sending = !stopRequested
    }
}
