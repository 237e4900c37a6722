// Stand-in for ProfileInstaller's ProfileInstallReceiver: the broadcast receiver whose result code
// reports how an install went.
package androidx.profileinstaller

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * onReceive does nothing here, unlike the library's receiver, which acts on its install, skip and
 * save-profile actions.
 */
class ProfileInstallReceiver : BroadcastReceiver() {
    // Installing profiles needs ART; the result code is set through the diagnostics callback.
    override fun onReceive(context: Context, intent: Intent?) {}
}
