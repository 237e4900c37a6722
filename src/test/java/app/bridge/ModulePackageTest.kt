/*
 * Checks that ModulePackage picks its native modules and view managers by the kind passed to it,
 * comparing names in order. It also checks that kind 1 fills AppContextHolder only when the holder
 * is empty. Kinds outside those listed, such as 6, give no modules, and -1 gives only the pager
 * view manager.
 */
package app.bridge

import app.AppContextHolder
import com.facebook.react.bridge.ReactApplicationContext
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ModulePackageTest {
    /**
     * The React context wraps the Robolectric application, which is what kind 1 stores.
     */
    private val context = ReactApplicationContext(RuntimeEnvironment.getApplication())

    private fun modules(kind: Int) = ModulePackage(kind).createNativeModules(context).map { it.getName() }
    private fun views(kind: Int) = ModulePackage(kind).createViewManagers(context).map { it.getName() }

    @Test
    fun eachKindGivesItsModulesAndViewManagers() {
        assertEquals(listOf<String>(), modules(0))
        assertEquals(listOf("ReactNativeFirebaseAppModule", "ReactNativeFirebaseUtilsModule"), modules(1))
        assertEquals(listOf("RNCallKeepModule"), modules(2))
        assertEquals(listOf<String>(), modules(3))
        assertEquals(listOf("WebRTCModule"), modules(4))
        assertEquals(listOf("ReactNativeFirebaseMessagingModule"), modules(5))
        assertEquals(listOf("EmojiPopupViewManager"), views(0))
        assertEquals(listOf("ReactSliderManager"), views(3))
        assertEquals(listOf("RTCVideoViewManager"), views(4))
        assertEquals(listOf<String>(), views(1) + views(2) + views(5))
        assertEquals(listOf("PagerViewViewManager"), views(-1))
        assertEquals(listOf<String>(), modules(6))
    }

    @Test
    fun kindOneKeepsTheFirstApplicationContext() {
        val app = RuntimeEnvironment.getApplication()
        // Clearing the holder first makes this call the one that sets it.
        AppContextHolder.applicationContext = null
        modules(1)
        assertSame(app, AppContextHolder.applicationContext)
        val other = android.content.ContextWrapper(app)
        // With a context already present, kind 1 leaves it in place instead of replacing it with
        // the application.
        AppContextHolder.applicationContext = other
        modules(1)
        assertSame(other, AppContextHolder.applicationContext)
    }
}
