/*
 * Checks the static helpers of CameraSessionBase: finding the host activity through wrapped
 * contexts, building a CameraIdentifier from cameras and lenient message formatting. It also
 * covers shared executors, weight-adjusted typefaces, explicit broadcasts to each resolved
 * receiver and type-checked Parcelable reads.
 */
package app.camera

import activity.HostActivity
import android.content.*
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.content.res.Configuration
import android.graphics.Typeface
import android.os.Bundle
import android.os.Looper
import broadcast.BroadcastException
import cameracore.*
import compat.CompatCameraId
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CameraSessionBaseTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * The fake camera exposes only an id, a lens facing and a compatibility id. getCharacteristics
     * throws, so any use of it would fail the test.
     */
    private fun camera(id: String, compat: CompatCameraId?) = object : CameraInfoHolder {
        override fun getCameraInfo() = object : CameraInfoInternal {
            override fun getCameraId() = id
            override fun getCharacteristics() = throw UnsupportedOperationException()
            override fun getLensFacing() = 1
        }
        override fun getInternalInfo(): Any = object : InternalCameraInfo {
            override fun getCompatibilityId() = compat
        }
    }

    @Test
    fun helpersGiveTheirResults() {
        val activity = Robolectric.buildActivity(HostActivity::class.java).get()
        // Two layers of ContextWrapper are unwrapped until the activity is reached.
        assertSame(activity, CameraSessionBase.findPipHost(ContextWrapper(ContextWrapper(activity))))
        // A chain that ends at the application rather than an activity throws.
        assertThrows(IllegalStateException::class.java) { CameraSessionBase.findPipHost(ContextWrapper(app)) }
        val ids = CameraSessionBase.createCameraIdSet(camera("0", CompatCameraId("c")), camera("2", null))
        // Ids keep camera order, and the result carries "c", the only compatibility id given.
        assertEquals(CameraIdentifier(listOf("0", "2"), CompatCameraId("c")), ids)
    }

    @Test
    fun formatMessageIsLenient() {
        // Arguments beyond the placeholders are appended in square brackets.
        assertEquals("a 1 [2, 3]", CameraSessionBase.formatMessage("a %s", 1, 2, 3))
        // A placeholder with no argument stays as a literal %s.
        assertEquals("null and %s", CameraSessionBase.formatMessage("%s and %s", null))
        val throwing = object { override fun toString(): String = throw RuntimeException() }
        val text = CameraSessionBase.formatMessage("x=%s", throwing)
        // A toString that throws is replaced by the object's class and hash plus the exception's
        // class, instead of the exception escaping.
        assertTrue(text, text.matches(Regex("x=<.+@[0-9a-f]+ threw java.lang.RuntimeException>")))
    }

    @Test
    fun sharedExecutorsAreSingletonsAndRunTheirWork() {
        assertSame(CameraSessionBase.getSharedState(), CameraSessionBase.getSharedState())
        val ran = mutableListOf<String>()
        // The shared instance runs work on the calling thread.
        CameraSessionBase.getSharedInstance().execute { ran += Thread.currentThread().name }
        assertEquals(listOf(Thread.currentThread().name), ran)
        CameraSessionBase.getMainThreadExecutor().execute { ran += Looper.myLooper()!!.thread.name }
        // The main-thread executor posts to the main looper, so its work runs only after the
        // looper is idled.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Looper.getMainLooper().thread.name, ran.last())
    }

    @Test
    fun weightAdjustedTypeface() {
        val config = Configuration().apply { fontWeightAdjustment = 0 }
        // With no weight adjustment there is nothing to change, so the result is null.
        assertNull(CameraSessionBase.createWeightAdjustedTypeface(config, Typeface.DEFAULT))
        config.fontWeightAdjustment = 300
        // A null typeface also gives null.
        assertNull(CameraSessionBase.createWeightAdjustedTypeface(config, null))
        assertNotNull(CameraSessionBase.createWeightAdjustedTypeface(config, Typeface.DEFAULT))
    }

    @Test
    fun broadcastGoesToEachReceiverOnce() {
        val intent = Intent("app.TEST")
        // When no receiver resolves, the call throws with the intent in its message.
        val none = assertThrows(BroadcastException::class.java) { CameraSessionBase.broadcastToReceivers(app, intent) }
        assertEquals("unable to resolve intent: $intent", none.message)
        for (pkg in listOf("p.one", "p.two")) {
            shadowOf(app.packageManager).addResolveInfoForIntent(intent, ResolveInfo().apply {
                activityInfo = ActivityInfo().apply { packageName = pkg; name = "R" }
            })
        }
        CameraSessionBase.broadcastToReceivers(app, intent)
        // One broadcast goes to each resolved package, in resolution order.
        assertEquals(listOf("p.one", "p.two"), shadowOf(app).broadcastIntents.map { it.`package` })
    }

    @Test
    fun parcelableIsReadOnlyAsTheRequestedClass() {
        val name = ComponentName("p", "c")
        val bundle = Bundle().apply { putParcelable("n", name) }
        assertSame(name, CameraSessionBase.getParcelableCompat(bundle, "n", ComponentName::class.java))
        // A stored value of another class is returned as null rather than cast.
        assertNull(CameraSessionBase.getParcelableCompat(bundle, "n", Intent::class.java))
    }
}
