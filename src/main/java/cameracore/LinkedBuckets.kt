/*
 * A chain of BucketNodes from most to least recently used, over a store keyed by size, where
 * unlink detaches any node in constant time.
 */
package cameracore

import android.util.SparseArray
import pools.BucketNode

/**
 * Buckets of pooled values by size ([store]), linked from the most recently used ([head]) to the
 * least ([tail]).
 */
class LinkedBuckets {
    @JvmField var store: Any? = SparseArray<BucketNode>()
    @JvmField var head: BucketNode? = null
    @JvmField var tail: BucketNode? = null

    /** Takes [node] out of the recency list, mending its neighbours and the ends. */
    fun unlink(node: BucketNode) {
        val previous = node.previous
        val next = node.next
        // With A⇄B⇄C, unlinking A moves head to B, and unlinking the only node empties both head
        // and tail.
        if (previous != null) previous.next = next else head = next
        if (next != null) next.previous = previous else tail = previous
        node.previous = null
        node.next = null
    }
}
