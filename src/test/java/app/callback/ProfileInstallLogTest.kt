/*
 * Checks that MultiCallback kind 0 reports a profile install result code on
 * ProfileInstallReceiver. The code's name is logged under the ProfileInstaller tag, either at
 * debug level or at error level with its cause. The code then becomes the receiver's result code.
 */
package app.callback

import android.content.BroadcastReceiver
import android.util.Log
import androidx.profileinstaller.ProfileInstallReceiver
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class ProfileInstallLogTest {
    @Test
    fun resultIsLoggedByNameAndSetAsTheResultCode() {
        val receiver = ProfileInstallReceiver()
        // setResultCode works only while a result is pending, so a pending result is attached
        // first.
        receiver.setPendingResult(BroadcastReceiver.PendingResult(0, null, null, 0, true, false, null, 0, 0))
        // Reads the newest ProfileInstaller log entry as its level, message and throwable.
        fun last() = ShadowLog.getLogsForTag("ProfileInstaller").last().let { Triple(it.type, it.msg, it.throwable) }
        MultiCallback(receiver, 0).onResultReceived(1, null)
        assertEquals(Triple(Log.DEBUG, "RESULT_INSTALL_SUCCESS", null), last())
        assertEquals(1, receiver.resultCode)
        // 6, 7 and 8 are errors with their cause; a code with no name logs an empty message.
        val cause = IOException("disk")
        MultiCallback(receiver, 0).onResultReceived(7, cause)
        assertEquals(Triple(Log.ERROR, "RESULT_IO_EXCEPTION", cause), last())
        MultiCallback(receiver, 0).onResultReceived(9, null)
        assertEquals(Triple(Log.DEBUG, "", null), last())
        // A code with no name is still stored as the result code.
        assertEquals(9, receiver.resultCode)
    }
}
