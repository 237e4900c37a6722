package app.camera

/** Told whether scheduling an event failed. */
interface ScheduleCallback
