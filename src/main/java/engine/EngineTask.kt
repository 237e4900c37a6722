/*
 * Collects waiting requests with their executors and keeps one acquire on the resource while
 * pending is above zero: the first addCallback acquires, and the releasePending that brings
 * pending back to zero releases.
 */
package engine

import request.ResourceRequest
import java.util.concurrent.Executor

/** A load that resource requests wait on; holds the loaded [resource] once it is ready. */
class EngineTask(@JvmField val resource: EngineResource) {
    /** The requests still waiting, each with its executor. */
    class Callbacks { @JvmField val entries = ArrayList<CallbackEntry>() }

    @JvmField val callbacks = Callbacks()
    @JvmField var dataSource: Any? = null
    @JvmField var fromAlternateCacheKey = false
    // Callbacks registered and not yet served; while any is, the task itself holds the resource.
    @JvmField var pending = 0

    @Synchronized
    fun addCallback(request: ResourceRequest, executor: Executor) {
        callbacks.entries.add(CallbackEntry(request, executor))
        // Example: pending goes from 0 to 1 and acquires once; a second add makes it 2 without
        // acquiring.
        if (pending++ == 0) resource.acquire()
    }

    @Synchronized
    fun removeCallback(request: ResourceRequest) {
        // Entries are matched by identity; pending is not changed here, only releasePending lowers
        // it.
        callbacks.entries.removeAll { it.request === request }
    }

    /** Drops one pending callback; the last one releases the task's own hold. */
    @Synchronized
    fun releasePending() {
        if (--pending == 0) resource.release()
    }
}
