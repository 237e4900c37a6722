/*
 * Holds per-recording state; surfaceActive starts true and VideoRecorder.deactivateSurface clears
 * it.
 */
package app.recording

/** One recording; [surfaceActive] tells whether its encoder surface still takes frames. */
class RecordingSession {
    @JvmField var surfaceActive = true
}
