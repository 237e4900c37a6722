package expo.modules.crastayfcmincomingcall

import app.AppContextHolder
import app.MainApplication
import com.facebook.react.bridge.ReactApplicationContext
import expo.modules.kotlin.ModuleRegistry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CrastayFcmIncomingCallModuleTest {
    private val app = RuntimeEnvironment.getApplication() as MainApplication
    private val module = app.expoModules.definitions.getValue("CrastayFcmIncomingCall")

    @Test
    fun uuidForRoomNameIsNameBasedOnTheTrimmedRoom() {
        val uuid = module.callAsync("uuidForRoomName", "room")
        assertEquals(uuid, module.callAsync("uuidForRoomName", " room "))
        assertNotEquals(uuid, module.callAsync("uuidForRoomName", "room2"))
        assertEquals(3, java.util.UUID.fromString(uuid as String).version())
    }

    @Test
    fun consumeNativeSkipJsIncomingReadsTheMarkOnce() {
        AppContextHolder.applicationContext = null
        CrastayCallKeepIncoming.markSkipJsIncoming(app, " room ", "id-1")
        // No stored context: the React context of the host is used.
        assertEquals("id-1", module.callAsync("consumeNativeSkipJsIncoming", "room"))
        assertNull(module.callAsync("consumeNativeSkipJsIncoming", "room"))
        assertNull(module.callAsync("consumeNativeSkipJsIncoming", " "))
    }

    @Test
    fun consumeNativeSkipJsIncomingIsNullWithoutAnyContext() {
        AppContextHolder.applicationContext = null
        CrastayCallKeepIncoming.markSkipJsIncoming(app, "room", "id-1")
        val bare = ModuleRegistry(null, listOf(CrastayFcmIncomingCallModule())).definitions.values.single()
        assertNull(bare.callAsync("consumeNativeSkipJsIncoming", "room"))
        AppContextHolder.applicationContext = ReactApplicationContext(app).applicationContext
        assertEquals("id-1", bare.callAsync("consumeNativeSkipJsIncoming", "room"))
    }
}
