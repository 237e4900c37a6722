/*
 * A single-method callback that receives the scheduling error, which may be null.
 */
package app.camera

/** Told whether scheduling an event failed. */
fun interface ScheduleCallback {
    fun onSchedule(error: Exception?)
}
