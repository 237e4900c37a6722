/*
 * Covers the cache and image-loading roles of MultiRoleHolder; the constructor arguments decide
 * which role an instance takes: disk-store visitor, size-bounded LRU memory cache that passes
 * evicted entries to a weak store, instrumented cache wrapper, bitmap pool, load-option builder,
 * and resource decoder. A CountingCache test checks how released entries become exclusive and
 * evictable. The tests read the holder's `primary` and `secondary` fields and cast them to
 * concrete collection types, so those assertions depend on that internal layout.
 */
package app.holder

import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.util.SparseArray
import app.camera.TaskDispatcher
import bitmapsupport.HardwareBitmaps
import cache.CacheEntry
import cachekey.CacheKey
import cameracore.LinkedBuckets
import decodeoptions.DecodingOptions
import diskstorage.DiskStore
import imagecache.*
import imageloading.*
import imagerequest.*
import images.*
import memorycache.MemoryKey
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pools.BucketNode
import references.CloseableRef
import sizing.TargetSize
import stores.PooledStore
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ImageCacheRolesTest {
    @get:Rule val tmp = TemporaryFolder()

    /**
     * A bare CachedImage with no members, used only as a distinct object identity.
     */
    private class Image : CachedImage

    @Test
    fun diskStoreVisitCollectsOnlyContentFilesInTheirShard() {
        val store = DiskStore(tmp.root)
        // A content file placed in its own shard directory is the only file expected to be
        // collected.
        val cnt = File(store.shardDirectory("k1").apply { mkdirs() }, "k1.cnt").apply { writeText("x") }
        // A temporary file in its shard and, below, a content file outside any shard are both
        // skipped.
        val temp = File(store.shardDirectory("k2").apply { mkdirs() }, "k2.77.tmp").apply { writeText("y") }
        val holder = MultiRoleHolder(store)
        for (file in listOf(cnt, temp, File(tmp.root, "k3.cnt"))) holder.visitFile(file)
        assertEquals(listOf("k1"), (holder.primary as ArrayList<CacheEntry>).map { it.key })
    }

    @Test
    fun memoryCacheKeepsLeastRecentlyUsedWithinBoundAndPoolsTheRest() {
        val weak = PooledStore()
        // The bound is 100 in the same units as the sizes passed to `set`; evicted entries go to
        // `weak`.
        val cache = MultiRoleHolder(100L, weak)
        val (a, b, c, big) = List(4) { Image() }
        val (ka, kb, kc) = listOf("a", "b", "c").map(::MemoryKey)
        cache.set(ka, a, mapOf("w" to 1), 40)
        cache.set(kb, b, null, 40)
        // This lookup makes `a` the most recent entry, which is why `b` is the one evicted next.
        assertSame(a, cache.lookup(ka)!!.image)
        cache.set(kc, c, null, 40)  // 120 > 100: b, the least recent, leaves
        // After eviction: a (40) + c (40) = 80.
        assertEquals(80L, cache.size())
        assertNull(cache.lookup(kb))
        // The evicted entry is still reachable through the weak store.
        assertSame(b, weak.get(kb)!!.image)
        assertEquals(mapOf("w" to 1), cache.lookup(ka)!!.extras)
        cache.set(ka, Image(), null, 10)  // replacement: 80 + 10 - 40
        assertEquals(50L, cache.size())
        // The replaced old `a` is handed to the weak store.
        assertSame(a, weak.get(ka)!!.image)
        cache.set(kc, big, null, 101)  // over the whole bound: pooled, old c dropped
        assertSame(big, weak.get(kc)!!.image)
        assertNull(cache.lookup(kc))
        // Only the new `a` of size 10 remains.
        assertEquals(10L, cache.size())
        assertTrue(cache.remove(ka))
        assertEquals(0L, cache.size())
        cache.set(ka, a, null, 30); cache.set(kb, b, null, 30)
        // Trimming two entries of 30 each down to 30 drops the less recent `a` and keeps `b`.
        cache.trimToSize(30)
        assertNull(cache.lookup(ka)); assertNotNull(cache.lookup(kb))
        cache.clear()
        assertNull(cache.lookup(kb))
    }

    @Test
    fun countingCacheReleaseMakesEntriesExclusiveAndEvictable() {
        val released = ArrayList<Any?>()
        val cache = CountingCache { intArrayOf(4, 1) }  // at most 1 exclusive entry
        // Caches a closeable value, then closes the caller's own reference so only the cache's
        // handles keep it alive; the release callback records the value.
        fun put(key: String) = CloseableRef.of("v$key") { released.add(it) }.let { source ->
            cache.cache(key, source)!!.also { source.close() }
        }
        put("1").close()
        // Closing the last handle makes the entry exclusive.
        assertTrue(cache.exclusiveEntries.containsKey("1"))
        put("2").close()  // two exclusive > 1: the eldest goes
        assertEquals(listOf<Any?>("v1"), released)
        assertFalse(cache.cachedEntries.containsKey("1"))

        val held = cache.get("2")!!
        put("2").close()  // replaced: the held entry is an orphan, not made exclusive again
        held.close()
        assertEquals(listOf<Any?>("v1", "v2"), released)
        // Only the replacement "2" is exclusive; the orphaned old entry was released, not
        // re-added.
        assertEquals(listOf<Any?>("2"), cache.exclusiveEntries.keys.toList())
        val entry = cache.cachedEntries["2"] as CountingEntry
        // Entry "2" has no open handle left, so one more release throws IllegalStateException.
        assertThrows(IllegalStateException::class.java) { MultiRoleHolder(entry, cache, 12).release(null) }
    }

    @Test
    fun instrumentedCacheTracksHitsMissesAndPuts() {
        val events = ArrayList<String>()
        val tracker = object : CacheTracker {
            override fun onCacheHit(key: Any?) { events.add("hit $key") }
            override fun onCacheMiss(key: Any?) { events.add("miss $key") }
            override fun onCachePut(key: Any?) { events.add("put $key") }
        }
        val cache = MultiRoleHolder(CountingCache { intArrayOf(10, 10) }, tracker, 0)
        // The key carries a fragment; the lookup below uses the same URI without it.
        val key = CacheKey("https://x/a.png#1")
        assertNull(cache.get(key))
        cache.cache(key, CloseableRef.of("img") {})!!.close()
        assertEquals("img", cache.get(key)!!.get())
        assertEquals(listOf("miss $key", "put $key", "hit $key"), events)
        // A TaskDispatcher for the URI without the fragment matches the cached key.
        assertTrue(cache.contains(TaskDispatcher(Uri.parse("https://x/a.png"), 0)))
        // `removeAll` returns how many keys matched the predicate.
        assertEquals(1, cache.removeAll { (it as CacheKey).key.startsWith("https://x/") })
        assertNull(cache.get(key))
    }

    /**
     * Builds the pool by hand: each new size bucket is pushed onto the head of the linked list, so
     * the size added last is the most recent and the first is the tail; every bitmap is also
     * recorded in `primary`.
     */
    private fun pooled(vararg bitmaps: Pair<Int, Bitmap>) = MultiRoleHolder(18).apply {
        val buckets = secondary as LinkedBuckets
        val store = buckets.store as SparseArray<BucketNode>
        for ((size, bitmap) in bitmaps) {
            val node = store.get(size) ?: BucketNode(size).also {
                store.put(size, it)
                it.next = buckets.head; buckets.head?.previous = it; buckets.head = it
                if (buckets.tail == null) buckets.tail = it
            }
            node.values.addLast(bitmap)
            (primary as HashSet<Any?>).add(bitmap)
        }
    }

    private fun bitmap() = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }

    @Test
    fun bitmapPoolBucketsByExactSizeAndRecency() {
        val (a1, a2, b) = List(3) { bitmap() }
        val pool = pooled(64 to a1, 64 to a2, 128 to b)  // 128 is the most recent bucket
        // 96 has no bucket of its own; lookup is by exact size only, with no rounding up to 128.
        assertNull(pool.getPooledBitmap(96))
        assertSame(a1, pool.getPooledBitmap(64))  // 64 moves to the front
        // A bitmap handed out by the pool has its pixels cleared: it was filled red, and the pixel
        // now reads 0.
        assertEquals(0, a1.getPixel(0, 0))
        // After the 64 bucket moved to the front, 128 is the tail and is taken first.
        assertSame(b, pool.takePooledBitmap())  // least recent bucket: 128
        assertNull(pool.getPooledBitmap(128))  // emptied bucket is gone
        assertSame(a2, pool.takePooledBitmap())
        assertNull(pool.takePooledBitmap())
        val recycled = bitmap().apply { recycle() }
        val immutable = bitmap().copy(Bitmap.Config.ARGB_8888, false)
        val unusable = pooled(64 to recycled, 64 to immutable)
        // A recycled bitmap and an immutable one are both rejected, so each lookup returns null.
        assertNull(unusable.getPooledBitmap(64))
        assertNull(unusable.getPooledBitmap(64))
    }

    /**
     * Only the request extras and the defaults' extras are set; the other arguments are null.
     */
    private fun request(extras: Map<Any?, Any?>, defaults: Map<Any?, Any?> = emptyMap()) =
        LoadRequest(RuntimeEnvironment.getApplication(), null, null, null, null, null, null,
                    ExtrasMap(extras), LoadRequest.Defaults(ExtrasMap(defaults)))

    private fun config(options: LoadOptions) = options.extras.values[ImageExtras.BITMAP_CONFIG]

    @Test
    fun requestOptionsFollowHardwarePolicyAndTransformations() {
        val loader = MultiRoleHolder(object : ImageLoaderCore {})
        val size = TargetSize(10, 10)
        val hardware = mapOf<Any?, Any?>(ImageExtras.BITMAP_CONFIG to Bitmap.Config.HARDWARE)
        val allowed = loader.createOptions(request(hardware), size)
        assertEquals(Bitmap.Config.HARDWARE, config(allowed))
        // When nothing needs to change, the same options object is returned.
        assertSame(allowed, loader.ensureSafeConfig(allowed))
        assertEquals(Bitmap.Config.ARGB_8888,
                     config(loader.createOptions(request(hardware + (ImageExtras.ALLOW_HARDWARE to false)), size)))
        val transformed = loader.createOptions(
            request(mapOf(ImageExtras.BITMAP_CONFIG to Bitmap.Config.RGB_565, ImageExtras.TRANSFORMATIONS to listOf("t")),
                    mapOf(ImageExtras.ALLOW_RGB565 to true, ImageExtras.BITMAP_CONFIG to Bitmap.Config.ALPHA_8)), size)
        // Transformations force ARGB_8888 even though RGB_565 is requested and the defaults allow
        // it, and ALLOW_RGB565 is turned off.
        assertEquals(Bitmap.Config.ARGB_8888, config(transformed))
        assertEquals(false, transformed.extras.values[ImageExtras.ALLOW_RGB565])

        // A global switch; the finally resets it so other tests see hardware bitmaps allowed.
        HardwareBitmaps.blocked = true
        try {
            val blocked = MultiRoleHolder(object : ImageLoaderCore {})
            assertEquals(Bitmap.Config.ARGB_8888, config(blocked.createOptions(request(hardware), size)))
            // Options already built with HARDWARE are downgraded to ARGB_8888 once hardware
            // bitmaps are blocked.
            assertEquals(Bitmap.Config.ARGB_8888, config(blocked.ensureSafeConfig(allowed)))
        } finally {
            HardwareBitmaps.blocked = false
        }
    }

    @Test
    fun resourceDecoderReadsIdsFromResourceUrisAndCachesThem() {
        val resources = RuntimeEnvironment.getApplication().resources
        val decoder = MultiRoleHolder(resources)
        val id = android.R.drawable.ic_delete
        val decode = { uri: String? ->
            decoder.decode(EncodedImageData(uri), 0, QualityLevel(100, true), DecodingOptions()) as DrawableResult?
        }
        assertNotNull(decode("res:///$id")!!.drawable)
        assertNotNull(decode("android.resource://${RuntimeEnvironment.getApplication().packageName}/$id"))
        // The parsed id is cached in `secondary`, keyed by the full URI string.
        assertEquals(id, (decoder.secondary as Map<*, *>)["res:///$id"])
        // These fail: a non-resource scheme, a non-numeric id, an id that names no resource, and
        // null; each is used as the assertion message.
        for (bad in listOf("http://host/$id", "res:///name", "res:///1", null))
            assertNull(bad, decode(bad))
    }
}
