/*
 * Sends data messages to the app's receiver as broadcast intents and checks when an incoming call
 * is added to the TelecomManager: only for type call with a non-blank room and caller id, while
 * the phone account is registered and enabled and the app is not in the foreground. A call that
 * rings also stores a skip mark keyed by room that can be read once, and every message, rung or
 * refused, still reaches the base receiver in the React Native host.
 */
package expo.modules.crastayfcmincomingcall

import android.app.ActivityManager
import android.app.ActivityManager.RunningAppProcessInfo
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.Process
import android.telecom.*
import app.AppContextHolder
import app.MainApplication
import io.wazo.callkeep.VoiceConnectionService
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CrastayFcmCallReceiverTest {
    private val app = RuntimeEnvironment.getApplication() as MainApplication
    private val tm = app.getSystemService(TelecomManager::class.java)!!
    /**
     * The account handle the receiver must ring through; setUp registers it enabled.
     */
    private val handle = PhoneAccountHandle(ComponentName(app, VoiceConnectionService::class.java), "Crastay")

    @Before
    fun setUp() {
        // Cleared so the tests can see the receiver store the application context.
        AppContextHolder.applicationContext = null
        registerAccount(enabled = true)
        // A cached process counts as background, so calls ring unless a test changes it.
        setImportance(RunningAppProcessInfo.IMPORTANCE_CACHED)
    }

    private fun registerAccount(enabled: Boolean) = tm.registerPhoneAccount(
        PhoneAccount.builder(handle, "Crastay").setIsEnabled(enabled).build(),
    )

    private fun setImportance(importance: Int) {
        val info = RunningAppProcessInfo(app.packageName, Process.myPid(), null)
        info.importance = importance
        shadowOf(app.getSystemService(ActivityManager::class.java)).setProcesses(listOf(info))
    }

    /**
     * Broadcasts the extras as a cloud messaging intent to this package and idles the main looper
     * so the receiver has run before asserting.
     */
    private fun deliver(vararg fields: Pair<String, String>) {
        val intent = Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.packageName)
        fields.forEach { intent.putExtra(it.first, it.second) }
        app.sendBroadcast(intent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The room name is padded with spaces to show it is trimmed before use.
     */
    private val call = arrayOf("type" to "call", "roomName" to " room ", "fromUserId" to "42")

    @Test
    fun callMessageInBackgroundRingsAndMarksTheRoom() {
        deliver(*call, "fromName" to " ", "title" to "Alice", "callType" to "videoCall")

        val record = shadowOf(tm).allIncomingCalls.single()
        assertEquals(handle, record.phoneAccount)
        // The caller id becomes a tel URI address, the title is used as caller name when fromName
        // is blank, and callType videoCall turns on video.
        assertEquals(Uri.fromParts("tel", "42", null), record.extras.getParcelable<Uri>(TelecomManager.EXTRA_INCOMING_CALL_ADDRESS))
        assertEquals("Alice", record.extras.getString("EXTRA_CALLER_NAME"))
        assertEquals("true", record.extras.getString("EXTRA_HAS_VIDEO"))
        // The call id is the room-based UUID of the trimmed room, and the same id is stored as the
        // skip mark for that room.
        val uuid = CrastayCallKeepIncoming.uuidFromRoomName("room")
        assertEquals(uuid, record.extras.getString("EXTRA_CALL_UUID"))
        assertEquals(uuid, CrastayCallKeepIncoming.consumeSkipJsIncoming(app, "room"))
        assertEquals(app, AppContextHolder.applicationContext)
        // The base receiver also got the message, once.
        assertEquals(1, app.reactNativeHost.messages.size)
        assertEquals("PagerViewViewManager", app.reactNativeHost.viewManagers.last().getName())
    }

    @Test
    fun nameFallsBackToCrastayAndAudioCallHasNoVideo() {
        // Without title or fromName the caller name is the account label, and callType Video,
        // unlike videoCall, leaves video off.
        deliver(*call, "callType" to "Video")
        val extras = shadowOf(tm).allIncomingCalls.single().extras
        assertEquals("Crastay", extras.getString("EXTRA_CALLER_NAME"))
        assertEquals("false", extras.getString("EXTRA_HAS_VIDEO"))
    }

    @Test
    fun refusalsAddNoCallButTheBaseReceiverStillGetsTheMessage() {
        // Six refusals in turn: blank room, empty caller id, a non-call type, a disabled account,
        // no account, and a foreground app.
        deliver("type" to "call", "roomName" to " ", "fromUserId" to "42")
        deliver("type" to "call", "roomName" to "room", "fromUserId" to "")
        deliver("type" to "message", "roomName" to "room", "fromUserId" to "42")
        registerAccount(enabled = false)
        deliver(*call)
        tm.unregisterPhoneAccount(handle)
        deliver(*call)
        registerAccount(enabled = true)
        setImportance(RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
        deliver(*call)

        assertTrue(shadowOf(tm).allIncomingCalls.isEmpty())
        assertEquals(null, CrastayCallKeepIncoming.consumeSkipJsIncoming(app, "room"))
        // Each refused message still went to the base receiver, and no skip mark was left for the
        // room.
        assertEquals(6, app.reactNativeHost.messages.size)
    }
}
