/*
 * Intercepts FCM broadcasts before the base React Native Firebase receiver handles them. It
 * rebuilds the RemoteMessage from the intent extras. For call messages arriving while the app is
 * not in the foreground, it triggers the native incoming-call screen. It then always hands the
 * intent to the base receiver.
 */
package expo.modules.crastayfcmincomingcall

import appstate.AppStateUtils

import app.AppContextHolder

import android.content.Context
import android.content.Intent
import android.util.Log

import com.google.firebase.messaging.RemoteMessage

import io.invertase.firebase.messaging.ReactNativeFirebaseMessagingReceiver

/**
 * Наследник [ReactNativeFirebaseMessagingReceiver]: для сообщений с type=call, пока приложение
 * не на переднем плане, показывает входящий через [CrastayCallKeepIncoming]; затем сообщение
 * обрабатывает базовый ресивер.
 */
class CrastayFcmCallReceiver : ReactNativeFirebaseMessagingReceiver() {
    companion object {
        private const val TAG = "CrastayFcmCallReceiver"
    }

    override fun onReceive(context: Context, intent: Intent) {
        try {
            // Sets the shared application context only if none is stored yet.
            if (AppContextHolder.applicationContext == null) {
                Log.d("ReactNativeFirebaseApp", "received application context.")
                AppContextHolder.applicationContext = context.applicationContext
            }
            val bundle = intent.extras
            if (bundle != null) {
                val rm = RemoteMessage(bundle)
                val d = rm.data ?: emptyMap<String, String>()
                // Only an exact "call" type qualifies; the result of tryShowIncomingCall is
                // ignored.
                if (d["type"] == "call" && !AppStateUtils.isAppInForeground(context)) {
                    CrastayCallKeepIncoming.tryShowIncomingCall(context, d)
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "pre-super onReceive", e)
        }
        // Runs in every case, so the message still reaches the base receiver even after a native
        // call was shown.
        super.onReceive(context, intent)
    }
}
