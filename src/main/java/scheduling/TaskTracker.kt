package scheduling

/** The serial executor in its role of tracking when a task is done. */
typealias TaskTracker = SerialExecutor
