/*
 * Serializes each acquire and release of the underlying simple pool on one public lock object.
 */
package pool

import androidx.core.util.Pools.SimplePool

class LockedPool(maxPoolSize: Int) : SimplePool<Any>(maxPoolSize) {
  val lock = Any()

  override fun acquire(): Any? =
    synchronized(lock) { super.acquire() }

  override fun release(instance: Any): Boolean =
    synchronized(lock) { super.release(instance) }
}
