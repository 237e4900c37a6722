/*
 * A process-wide holder; the context stays null until some code assigns it.
 */
package app

import android.content.Context

/** The one application context that the FCM receiver, ModulePackage and the Expo module share. */
object AppContextHolder {
    @JvmField
    var applicationContext: Context? = null
}
