/*
 * Calls the module's uuidForRoomName and consumeNativeSkipJsIncoming functions through the app's
 * Expo module registry, checking how room names are trimmed and that a stored skip mark can be
 * read only once.
 */
package expo.modules.crastayfcmincomingcall

import app.AppContextHolder
import app.MainApplication
import expo.modules.kotlin.ModuleRegistry
import org.junit.Assert.*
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
        // Padded and bare rooms map to the same id, and version 3 makes it name-based, so a given
        // room always yields the same id.
        assertEquals(3, java.util.UUID.fromString(uuid as String).version())
    }

    @Test
    fun consumeNativeSkipJsIncomingReadsTheMarkOnce() {
        AppContextHolder.applicationContext = null
        // The mark is stored under the padded name, yet reading with the bare room finds it, so
        // the key is trimmed.
        CrastayCallKeepIncoming.markSkipJsIncoming(app, " room ", "id-1")
        // Without any context nothing is read; with none stored, the host's React context is used.
        val bare = ModuleRegistry(null, listOf(CrastayFcmIncomingCallModule())).definitions.values.single()
        assertNull(bare.callAsync("consumeNativeSkipJsIncoming", "room"))
        assertEquals("id-1", module.callAsync("consumeNativeSkipJsIncoming", "room"))
        // The first read removes the mark, so a second read, or a blank room, gives null.
        assertNull(module.callAsync("consumeNativeSkipJsIncoming", "room"))
        assertNull(module.callAsync("consumeNativeSkipJsIncoming", " "))
    }
}
