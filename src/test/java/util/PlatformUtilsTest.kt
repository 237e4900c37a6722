/*
 * Exercises the PlatformUtils helpers under Robolectric: interleaving strings, reading integers
 * from a stream in either byte order, building message maps, tinting drawables, waiting on futures
 * through interrupts, checking permissions together with app ops, and filtering camera ids by lens
 * facing. Permissions, app-op modes and cameras are installed through Robolectric shadows on the
 * test application, so each case sees only what its own test sets up.
 */
package util

import android.Manifest
import android.app.AppOpsManager
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Process
import app.camera.CameraSelector
import camera2.CameraFactory
import compat.CameraManagerWrapper
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import java.io.ByteArrayInputStream
import java.io.IOException
import java.util.concurrent.CompletableFuture

@RunWith(RobolectricTestRunner::class)
class PlatformUtilsTest {
    /**
     * Robolectric gives each test a fresh application, so permissions, app-op modes and cameras
     * set in one test do not carry into the next.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun helpersGiveTheirResults() {
        // The characters alternate, starting with the first string: a, b, c, d, e.
        assertEquals("abcde", PlatformUtils.interleave("ace", "bd"))
        // With true the first byte is the lowest: 1 + 2 × 256 = 513.
        assertEquals(513, PlatformUtils.readInteger(ByteArrayInputStream(byteArrayOf(1, 2)), 2, true))
        assertEquals("boom", PlatformUtils.createMessageMap("boom").getString("message"))
        var tint: ColorStateList? = null
        // The override records the tint list that tintDrawable passes, so its default color can be
        // checked.
        PlatformUtils.tintDrawable(object : ColorDrawable() {
            override fun setTintList(t: ColorStateList?) { tint = t }
        }, Color.RED)
        assertEquals(Color.RED, tint!!.defaultColor)
    }

    @Test
    fun interleaveAndReadIntegerRules() {
        // The second string may not be longer than the first, and the first may be at most one
        // character longer.
        assertThrows(IllegalArgumentException::class.java) { PlatformUtils.interleave("a", "bcd") }
        assertThrows(IllegalArgumentException::class.java) { PlatformUtils.interleave("abc", "d") }
        // With false the first byte is the highest: 1 × 256 + 2 = 258.
        assertEquals(258, PlatformUtils.readInteger(ByteArrayInputStream(byteArrayOf(1, 2)), 2, false))
        // Asking for two bytes from a one-byte stream must fail rather than return a partial
        // value.
        assertThrows(IOException::class.java) { PlatformUtils.readInteger(ByteArrayInputStream(byteArrayOf(1)), 2, true) }
    }

    @Test
    fun getUninterruptiblyWaitsThroughInterruptsAndRestoresTheFlag() {
        var calls = 0
        val future = object : CompletableFuture<String>() {
            // The first get throws InterruptedException and the second returns, so the helper has
            // to retry once.
            override fun get(): String = if (calls++ == 0) throw InterruptedException() else "done"
        }
        assertEquals("done", PlatformUtils.getUninterruptibly(future))
        assertEquals(2, calls)
        // Thread.interrupted both checks the restored flag and clears it, so the flag does not
        // leak into later tests.
        assertTrue(Thread.interrupted())
    }

    @Test
    fun checkPermissionResultGrantedDeniedAndAppOpRefused() {
        // The result is -1 while the camera permission is not granted, and 0 once it is.
        assertEquals(-1, PlatformUtils.checkPermissionResult(app, Manifest.permission.CAMERA))
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        assertEquals(0, PlatformUtils.checkPermissionResult(app, Manifest.permission.CAMERA))
        app.getSystemService(AppOpsManager::class.java)!!
            .setMode(AppOpsManager.OPSTR_CAMERA, Process.myUid(), app.packageName, AppOpsManager.MODE_IGNORED)
        // With the permission granted but the camera app op set to ignored, the result becomes -2.
        assertEquals(-2, PlatformUtils.checkPermissionResult(app, Manifest.permission.CAMERA))
    }

    @Test
    fun cameraIdsAreFilteredByLensFacing() {
        val manager = app.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        // Camera 0 faces back and camera 1 faces front; the filter below is expected to keep only
        // the ids whose facing matches the selector's.
        for ((id, facing) in listOf("0" to CameraCharacteristics.LENS_FACING_BACK, "1" to CameraCharacteristics.LENS_FACING_FRONT)) {
            val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
            shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, facing)
            shadowOf(manager).addCamera(id, characteristics)
        }
        val factory = CameraFactory(CameraManagerWrapper(manager))
        val ids = arrayListOf("0", "1")
        assertEquals(listOf("0"), PlatformUtils.filterCameraIds(factory, CameraSelector(CameraCharacteristics.LENS_FACING_BACK), ids))
        assertEquals(listOf("1"), PlatformUtils.filterCameraIds(factory, CameraSelector(CameraCharacteristics.LENS_FACING_FRONT), ids))
        // A null selector, or a selector with no facing, keeps every id.
        assertEquals(ids, PlatformUtils.filterCameraIds(factory, null, ids))
        assertEquals(ids, PlatformUtils.filterCameraIds(factory, CameraSelector(null), ids))
        assertNull(PlatformUtils.findCameraIdByLensFacing(factory.cameraManager, CameraCharacteristics.LENS_FACING_BACK, arrayListOf("0")))
    }
}
