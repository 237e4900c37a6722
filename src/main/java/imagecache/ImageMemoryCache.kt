/*
 * Declares lookup, store, predicate matching and bulk removal for a cache that hands out counted
 * references.
 */
package imagecache

import app.camera.TaskDispatcher
import common.KeyPredicate
import references.CloseableRef

/** A memory cache handing out counted references to its values. */
interface ImageMemoryCache {
    fun get(key: Any?): CloseableRef?
    fun cache(key: Any?, reference: CloseableRef?): CloseableRef?
    fun contains(predicate: TaskDispatcher?): Boolean
    fun removeAll(predicate: KeyPredicate?): Int
}
