/*
 * Shows a system incoming-call screen through TelecomManager, using the phone account registered
 * for CallKeep's VoiceConnectionService and the fields of a push-data map. Each call id is a
 * name-based UUID built from the room name, so the same room always gives the same id. When the
 * call is accepted by Telecom, tryShowIncomingCall stores that id in private shared preferences
 * under a per-room skip key. consumeSkipJsIncoming later reads that entry once and deletes it, so
 * each mark is seen by one reader only.
 */
package expo.modules.crastayfcmincomingcall

import android.content.ComponentName
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.telecom.PhoneAccountHandle
import android.telecom.TelecomManager
import android.util.Log

import io.wazo.callkeep.VoiceConnectionService

import java.nio.charset.StandardCharsets
import java.util.UUID

import kotlin.jvm.JvmStatic

/** Показ системного входящего через TelecomManager (CallKeep), без RNCallKeep. */
object CrastayCallKeepIncoming {
    private const val TAG = "CrastayCallKeepIncoming"
    private const val PREFS = "crastay_fcm_incoming"
    /**
     * Full key is this prefix plus the trimmed room name.
     */
    private const val PREFIX_SKIP = "skip_js_"

    /** Метка приложения — id PhoneAccountHandle, под которым зарегистрирован CallKeep. */
    private fun getAppLabel(context: Context): String {
        val applicationInfo = context.applicationInfo
        val stringId = applicationInfo.labelRes
        // A labelRes of 0 means there is no string resource; the literal label is used instead,
        // and the package name if that is null.
        return if (stringId == 0) {
            applicationInfo.nonLocalizedLabel?.toString() ?: context.packageName
        } else {
            context.getString(stringId)
        }
    }

    private fun prefs(context: Context) =
        context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    @JvmStatic
    fun uuidFromRoomName(roomName: String): String {
        // Trimming makes " room1" and "room1" give the same UUID; nameUUIDFromBytes hashes the
        // seed, so the result is stable across runs.
        val seed = "crastay-incoming:${roomName.trim()}"
        return UUID.nameUUIDFromBytes(seed.toByteArray(StandardCharsets.UTF_8)).toString()
    }

    /**
     * Returns the stored uuid and removes it, so a second call for the same room returns null; a
     * blank room returns null without reading prefs.
     */
    fun consumeSkipJsIncoming(context: Context, roomName: String): String? {
        val key = roomName.trim()
        if (key.isEmpty()) return null
        val p = prefs(context)
        val v = p.getString(PREFIX_SKIP + key, null) ?: return null
        p.edit().remove(PREFIX_SKIP + key).apply()
        return v
    }

    fun markSkipJsIncoming(context: Context, roomName: String, uuid: String) {
        // Overwrites any earlier uuid stored for the same room.
        prefs(context).edit().putString(PREFIX_SKIP + roomName.trim(), uuid).apply()
    }

    /**
     * @return true if native ringing was registered with CallKeep UI.
     */
    fun tryShowIncomingCall(context: Context, data: Map<String, String>): Boolean {
        val roomName = data["roomName"]?.trim().orEmpty()
        val fromUserId = data["fromUserId"]?.trim().orEmpty()
        // Both fields are required; fromUserId also becomes the caller address below.
        if (roomName.isEmpty() || fromUserId.isEmpty()) {
            Log.w(TAG, "tryShowIncomingCall: missing roomName or fromUserId")
            return false
        }
        val callType = data["callType"]?.trim().orEmpty()
        // Case-sensitive substring match: "video" or "videoCall" give true, "Video" gives false.
        val withVideo = callType.contains("video")
        // Uses fromName, then title, skipping blank values, then a fixed name.
        val display =
            data["fromName"]?.trim()?.takeIf { it.isNotEmpty() }
                ?: data["title"]?.trim()?.takeIf { it.isNotEmpty() }
                ?: "Crastay"
        val uuid = uuidFromRoomName(roomName)

        val ctx = context.applicationContext
        val tm = ctx.getSystemService(TelecomManager::class.java)
        if (tm == null) {
            Log.w(TAG, "TelecomManager null")
            return false
        }
        // The handle must match the registered account's component and id, or getPhoneAccount
        // finds nothing.
        val phoneAccountHandle =
            PhoneAccountHandle(
                ComponentName(ctx, VoiceConnectionService::class.java),
                getAppLabel(ctx),
            )
        val pa = tm.getPhoneAccount(phoneAccountHandle)
        // A missing or disabled account means Telecom cannot take the call, so nothing is shown.
        if (pa == null || !pa.isEnabled) {
            Log.w(
                TAG,
                "PhoneAccount missing or disabled — пользователь ещё не прошёл CallKeep setup в приложении",
            )
            return false
        }
        val extras = Bundle()
        extras.putParcelable(
            TelecomManager.EXTRA_INCOMING_CALL_ADDRESS,
            Uri.fromParts("tel", fromUserId, null),
        )
        extras.putString("EXTRA_CALLER_NAME", display)
        extras.putString("EXTRA_CALL_UUID", uuid)
        // Stored as the string "true" or "false", not a boolean.
        extras.putString("EXTRA_HAS_VIDEO", withVideo.toString())
        return try {
            tm.addNewIncomingCall(phoneAccountHandle, extras)
            Log.i(TAG, "addNewIncomingCall ok room=$roomName uuid=$uuid")
            // The skip mark is written only after Telecom accepted the call.
            markSkipJsIncoming(context, roomName, uuid)
            true
        } catch (e: Exception) {
            Log.e(TAG, "addNewIncomingCall failed", e)
            false
        }
    }
}
