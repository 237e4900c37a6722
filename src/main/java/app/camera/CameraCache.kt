/*
 * Plain state with no methods; every read or write of the sets and the counter must hold lock, as
 * InitTask does.
 */
package app.camera

/** Camera ids by state (known, open, pending, closed) with a change counter, guarded by [lock]. */
class CameraCache {
    @JvmField val lock = Any()
    @JvmField val idSet = HashSet<String>()
    @JvmField val openSet = HashSet<String>()
    @JvmField val pendingSet = HashSet<String>()
    @JvmField val closedSet = HashSet<String>()
    @JvmField var counter = 0
}
