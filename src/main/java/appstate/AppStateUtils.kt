/*
 * Checks whether this app is in the foreground by scanning ActivityManager's list of running
 * processes.
 */
package appstate

import android.app.ActivityManager
import android.content.Context
import android.os.Process

object AppStateUtils {
    /** True only when this app's own process runs in the foreground. */
    @JvmStatic
    fun isAppInForeground(context: Context): Boolean {
        val am = context.getSystemService(ActivityManager::class.java) ?: return false
        // A process matches by pid or by a name equal to the package. A null process list is read
        // as empty, which gives false.
        return am.runningAppProcesses.orEmpty().any {
            (it.pid == Process.myPid() || it.processName == context.packageName) &&
                it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        }
    }
}
