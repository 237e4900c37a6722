// Stand-in for androidx.core.util.Pools: object pools.
package androidx.core.util

class Pools {
    /** Keeps up to maxPoolSize released instances and hands back the last one released. */
    open class SimplePool<T : Any>(maxPoolSize: Int) {
        private val pool = arrayOfNulls<Any>(maxPoolSize)
        private var poolSize = 0

        @Suppress("UNCHECKED_CAST")
        open fun acquire(): T? {
            if (poolSize == 0) return null
            val instance = pool[--poolSize] as T
            pool[poolSize] = null
            return instance
        }

        // False when the pool is full.
        open fun release(instance: T): Boolean {
            // An instance that is already pooled is stored again here; AndroidX throws
            // IllegalStateException.
            if (poolSize == pool.size) return false
            pool[poolSize++] = instance
            return true
        }
    }
}
