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
    // Each registered callback holds one pending acquire until it has been served.
    @JvmField var pending = 0

    @Synchronized
    fun addCallback(request: ResourceRequest, executor: Executor) {
        callbacks.entries.add(CallbackEntry(request, executor))
        pending++
    }

    @Synchronized
    fun removeCallback(request: ResourceRequest) {
        callbacks.entries.removeAll { it.request === request }
    }

    /** Drops one pending hold; the last one releases the resource. */
    @Synchronized
    fun releasePending() {
        if (--pending == 0) resource.release()
    }
}
