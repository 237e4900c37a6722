// Stand-in for Firebase's RemoteMessage: reads an FCM message from the extras of its intent.
package com.google.firebase.messaging

import android.os.Bundle

class RemoteMessage(private val bundle: Bundle) {
    /** The message's data payload: every string extra but Firebase's own keys. */
    val data: Map<String, String>
        get() = bundle.keySet()
            .filter { !it.startsWith("google.") && !it.startsWith("gcm.") && it !in RESERVED }
            .mapNotNull { key -> bundle.getString(key)?.let { key to it } }
            .toMap()

    private companion object {
        val RESERVED = setOf("from", "message_type", "collapse_key")
    }
}
