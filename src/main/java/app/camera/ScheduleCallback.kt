package app.camera

/** Told whether scheduling an event failed (null when it did not). */
fun interface ScheduleCallback { fun onSchedule(error: Exception?) }
