/*
 * Tracks a shared surface's use and closure under one lock, with process-wide surface counters for
 * logging.
 */
package app.cameracore

import android.util.Log
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.atomic.AtomicInteger

/** A surface shared by use cases: counted while in use and terminated once closed and unused. */
open class ManagedSurface(@JvmField val terminationFuture: ListenableFuture<*>) {
    @JvmField val lock = Any()
    @JvmField var closed = false
    @JvmField var useCount = 0

    fun logCounts(active: Int, total: Int, message: String) {
        Log.d("DeferrableSurface", "$message[total_surfaces=$total, used_surfaces=$active](${this})")
    }

    companion object {
        /**
         * These counters are shared by every instance, so the logged totals cover all surfaces,
         * not just this one.
         */
        @JvmField val activeCount = AtomicInteger(0)
        @JvmField val totalCount = AtomicInteger(0)
    }
}
