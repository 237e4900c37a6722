/*
 * Base for requests fed a loaded resource, carrying a lock object and a recycle-state check.
 */
package request

/** A request waiting for a resource; [onResourceReady] hands it the result. */
abstract class ResourceRequest {
    /** Fails when the request is used after it was recycled. */
    class StateVerifier {
        @JvmField @Volatile var recycled = false
        /**
         * Throws IllegalStateException once recycled is set; volatile lets other threads see the
         * flag.
         */
        fun verify() = check(!recycled) { "Already released" }
    }

    @JvmField val stateVerifier = StateVerifier()
    @JvmField val lock = Any()

    abstract fun onResourceReady(resource: Any?, dataSource: Any?, fromAlternateCacheKey: Boolean)
}
