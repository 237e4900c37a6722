package app.retry

/** Refers to the task a retry runs again. */
class TaskReference(@JvmField val task: Any?)
