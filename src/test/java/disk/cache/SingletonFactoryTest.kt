/*
 * Exercises SingletonFactory, where the integer passed in selects which object invoke() builds or
 * returns, and LazyDiskCache's shared default disk cache. The tests check the cache's directory
 * and size rule, a few plain values and services, a pool of fixed capacity and, by class name, the
 * objects built for the remaining indices.
 */
package disk.cache

import android.os.Handler
import com.facebook.react.uimanager.JSPointerDispatcher
import components.ComponentService
import network.NetworkService
import network.OkHttpClientWrapper
import okio.FileSystem
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowStatFs
import pool.LockedPool
import shared.SharedInstance
import java.lang.reflect.Method
import java.util.regex.Pattern

@RunWith(RobolectricTestRunner::class)
class SingletonFactoryTest {
    private val dir = FileSystem.SYSTEM_TEMPORARY_DIRECTORY / "coil3_disk_cache"

    /**
     * Builds a new factory per call, so any sharing seen between calls comes from the value
     * itself.
     */
    private fun make(index: Int) = SingletonFactory(index).invoke()

    @Test
    fun defaultDiskCacheIsMadeOnceUnderTheTempDirectory() {
        val holder = LazyDiskCache.defaultDiskCache.value as DiskCacheHolder
        assertSame(holder, LazyDiskCache.defaultDiskCache.value)
        assertEquals(dir, holder.cache.directory)
    }

    @Test
    fun diskCacheSizeIsTwoPercentWithin10And250MiB() {
        // Blocks per GiB for the shadowed file system, so the cases below register 64 GiB, 1 GiB
        // and a quarter GiB of space.
        val gib = (1L shl 30) / ShadowStatFs.BLOCK_SIZE
        val sizes = listOf(64 * gib, gib, gib / 4).map { blocks ->
            ShadowStatFs.registerStats(dir.toFile().absoluteFile, blocks.toInt(), 0, 0)
            (make(0) as DiskCacheHolder).cache.maxSize
        }
        // 2% of 64 GiB exceeds the cap and gives 250 MiB; 2% of 1 GiB is 21474836 bytes, within
        // range; 2% of 256 MiB is under the floor and gives 10 MiB.
        assertEquals(listOf(262144000L, 21474836L, 10485760L), sizes)
    }

    @Test
    fun otherIndicesHandOutTheirValues() {
        // Index 2 yields a pattern that splits on hyphen, slash and space.
        assertEquals(listOf("a", "b", "c", "d"), (make(2) as Pattern).split("a-b/c d").toList())
        // Index 18 gives an Int of at least 65536; index 4 wraps an OkHttp client whose builder
        // can be taken.
        assertTrue(make(18) as Int >= 65536)
        (make(4) as OkHttpClientWrapper).client.newBuilder()
        assertTrue((make(5) as List<*>).single() is NetworkService)
        assertTrue((make(6) as List<*>).single() is ComponentService)
        assertSame(SharedInstance.instance, make(3))
        // Index 28 returns Unit; index 27 a reflected three-parameter method of
        // JSPointerDispatcher.
        assertSame(Unit, make(28))
        val method = make(27) as Method
        assertEquals(JSPointerDispatcher::class.java, method.declaringClass)
        assertEquals(3, method.parameterCount)
        // Index 99 starts a handler on its own named looper thread, which the test quits so the
        // thread ends.
        val handler = make(99) as Handler
        assertEquals("FrescoAnimationWorker", handler.looper.thread.name)
        handler.looper.quitSafely()
    }

    @Test
    fun lockedPoolHoldsTwelve() {
        val pool = make(7) as LockedPool
        val items = List(13) { Any() }
        // Twelve releases are accepted and the thirteenth refused; acquire then returns the last
        // one accepted.
        assertEquals(List(12) { true } + false, items.map { pool.release(it) })
        assertSame(items[11], pool.acquire())
    }

    @Test
    fun librarySingletonsAreBuiltByTheirOwners() {
        val owners = mapOf(
            1 to "NavigationBar", 8 to "ReactNativeFeatureFlags", 9 to "ReactNativeFeatureFlagsForTests",
            10 to "DebugCorePackage", 11 to "UiThreadUtil", 12 to "ReactStylesDiffMapHelperKt",
            13 to "ReactYogaConfigProvider", 14 to "YogaNodePool", 15 to "ScreenDummyLayoutHelper",
            19 to "ExpoModulesPackage", 20 to "ReactActivityDelegateWrapper", 21 to "SafeDownsampleStrategy",
            22 to "ExpoModulesHelper", 23 to "JavaScriptFunction", 24 to "ObjectDefinitionBuilder",
            25 to "AndroidXNotificationsChannelsProvider", 26 to "DebugProbesImpl",
        )
        owners.forEach { (index, owner) -> assertEquals(owner, make(index)!!.javaClass.simpleName) }
        // Index 16 builds a new object on each call rather than sharing one.
        assertFalse(make(16) === make(16))
    }
}
