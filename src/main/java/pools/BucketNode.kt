/*
 * Node of a doubly linked list of buckets, each holding a deque of same-size values.
 */
package pools

import java.util.ArrayDeque

/** One bucket of pooled values of the same size, linked into a recency list. */
class BucketNode(@JvmField val key: Int) {
    @JvmField val values = ArrayDeque<Any?>()
    @JvmField var next: BucketNode? = null
    @JvmField var previous: BucketNode? = null
}
