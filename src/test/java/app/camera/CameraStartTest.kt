/*
 * Exercises camera runtime start-up, shutdown and camera listing under Robolectric. The first test
 * registers two shadow cameras and starts a CameraRuntime on a single-thread pool and a
 * HandlerThread. It then shuts the runtime down and checks that cameras, the id cache, the pool
 * and the thread are all released. The second test swaps in a CameraManager shadow whose id list
 * always throws, and counts calls to show the retry window and that a cancelled start fails at
 * once. The third runs the camera list through a recording executor and checks that a registry's
 * release completes only when its last observer is removed.
 */
package app.camera

import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraManager
import android.os.HandlerThread
import android.os.Looper
import androidx.camera.camera2.internal.Camera2CameraImpl
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.concurrent.futures.k_2
import app.cameracore.CameraHandle
import app.cameracore.ObserverRegistry
import com.facebook.imagepipeline.nativecode.b_2
import com.google.android.exoplayer2.trackselection.SharedCallback
import java.util.concurrent.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.*
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowCameraManager

/** F7: camera start, shutdown and camera list. */
@RunWith(RobolectricTestRunner::class)
class CameraStartTest {
    private val app = RuntimeEnvironment.getApplication()
    private val manager = app.getSystemService(CameraManager::class.java)!!

    /**
     * Robolectric shadow that makes every camera id query fail with CAMERA_ERROR. The counter
     * lives in the companion, so it is shared across runtime retries and must be reset by each
     * test.
     */
    @Implements(CameraManager::class)
    class UnreachableCameraService : ShadowCameraManager() {
        @Implementation
        override fun getCameraIdList(): Array<String> { calls++; throw CameraAccessException(CameraAccessException.CAMERA_ERROR) }
        companion object { var calls = 0 }
    }

    /**
     * Registers ids "0" and "1" with default characteristics on the shadow manager; both the start
     * test and the list test expect exactly these two ids.
     */
    private fun addCameras() = listOf("0", "1").forEach { shadowOf(manager).addCamera(it, ShadowCameraCharacteristics.newCameraCharacteristics()) }

    @Test
    fun startReadsTheCamerasAndShutdownReleasesThem() {
        addCameras()
        val pool = Executors.newSingleThreadExecutor()
        val thread = HandlerThread("camera").apply { start() }
        // The pool is wrapped in LockedExecutor, but the test keeps the raw pool so it can check
        // isShutdown after stop.
        val runtime = CameraRuntime(LockedExecutor(pool), thread)
        b_2.j(DispatchingTask(runtime, app, 0)).get(5, TimeUnit.SECONDS)
        assertEquals(setOf("0", "1"), runtime.cache.idSet)

        // Captured before shutdown, because shutdown empties the repository map while the cameras
        // close later.
        val cameras = runtime.cameraRepository.cameras.values.map { it as Camera2CameraImpl }
        val stopped = b_2.j(TaskDispatcher(runtime, 0))
        // Cancellation and repository clearing are checked before waiting on the stop result, so
        // both must happen as soon as shutdown begins.
        assertTrue(runtime.initTracker.cancelled)
        assertTrue(runtime.cameraRepository.cameras.isEmpty())
        stopped.get(5, TimeUnit.SECONDS)
        assertEquals(2, cameras.count { it.closed })
        assertNull(runtime.cameraRepository.deinitFuture)
        assertTrue(runtime.cache.idSet.isEmpty() && pool.isShutdown)
        // Shutdown is expected to quit the handler thread; join bounds the wait at five seconds.
        thread.join(5000)
        assertFalse(thread.isAlive)

        // A runtime with a direct executor and no handler thread has nothing pending, so its
        // shutdown result is already done when returned.
        assertTrue(b_2.j(TaskDispatcher(CameraRuntime(AppExecutors.directExecutor(), null), 0)).isDone)
    }

    @Test
    @Config(shadows = [UnreachableCameraService::class])
    fun startRetriesAnUnreachableServiceFor2500Ms() {
        // Reset, because the companion counter outlives each test instance.
        UnreachableCameraService.calls = 0
        val runtime = CameraRuntime(AppExecutors.directExecutor(), null)
        val started = b_2.j(DispatchingTask(runtime, app, 0))
        // Advances the paused main looper in 500 ms steps, which is what lets the delayed retries
        // run.
        while (!started.isDone) shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS)
        // Tries at 0, 500, 1000, 1500 and 2000 ms; a further try would end after 2500 ms.
        assertEquals(5, UnreachableCameraService.calls)
        assertTrue(assertThrows(ExecutionException::class.java) { started.get() }.cause is InitializationException)
        // Once shutdown has cancelled start-up, a failure is final.
        runtime.initTracker.cancel()
        // After cancellation, one more start makes a single id query and fails without retrying,
        // taking the count from 5 to 6.
        assertThrows(ExecutionException::class.java) { b_2.j(DispatchingTask(runtime, app, 0)).get() }
        assertEquals(6, UnreachableCameraService.calls)

        // With the same failing shadow, listing cameras fails too, and the source keeps the exact
        // exception it reported.
        val source = CameraPresenceSource(compat.CameraManagerWrapper(manager), AppExecutors.directExecutor())
        val list = CallbackToFutureAdapter.getFuture(SharedCallback(source, 0))
        val cause = assertThrows(ExecutionException::class.java) { list.get() }.cause
        assertTrue(cause is CameraUnavailableException)
        assertSame(source.error, cause)
    }

    @Test
    fun cameraListAndReleaseCompletion() {
        addCameras()
        val posted = ArrayList<Runnable>()
        // The executor only records each runnable, so the list stays pending until the test runs
        // the one posted task.
        val source = CameraPresenceSource(compat.CameraManagerWrapper(manager)) { posted.add(it) }
        val list = CallbackToFutureAdapter.getFuture(SharedCallback(source, 0))
        assertFalse(list.isDone)
        posted.single().run()
        // Each camera id becomes its own single-id identifier with a null second field, in id
        // order.
        val expected = listOf(CameraIdentifier(listOf("0"), null), CameraIdentifier(listOf("1"), null))
        assertEquals(expected, list.get())

        // The release completes when the last camera goes.
        val registry = ObserverRegistry()
        val release = k_2()
        registry.releaseCompleter = release
        // Observers whose cameraInfo throws, so the removal action is shown to work without
        // reading camera info.
        val (a, b) = List(2) { object : CameraHandle { override fun cameraInfo() = throw UnsupportedOperationException() } }
        registry.observers.addAll(listOf(a, b))
        // Removing the first observer leaves the release pending; removing the second completes it
        // and clears the registry's completer.
        ActionRunnable(registry, a, 15).run()
        assertFalse(release.future.isDone)
        ActionRunnable(registry, b, 15).run()
        assertTrue(release.future.isDone)
        assertNull(registry.releaseCompleter)
    }
}
