// Stand-in for React Native Firebase's messaging receiver: hands each FCM message on to the
// React Native host, which keeps it for JavaScript.
package io.invertase.firebase.messaging

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.facebook.react.ReactApplication

open class ReactNativeFirebaseMessagingReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val extras = intent.extras ?: return
        (context.applicationContext as? ReactApplication)?.reactNativeHost?.messages?.add(extras)
    }
}
