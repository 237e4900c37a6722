package engine

import java.util.concurrent.Executor

/** A request registered with an engine task, and the executor it is called on. */
data class CallbackEntry(@JvmField val request: Any?, @JvmField val executor: Executor)
