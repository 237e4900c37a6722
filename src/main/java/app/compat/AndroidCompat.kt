/*
 * Gathers thin static wrappers around newer Android platform APIs so callers reach them through
 * one object. getMediaProfiles copies an EncoderProfiles into MediaProfiles field by field, the
 * Bundle helpers use the typed getters, and the back-callback pair takes untyped dispatcher and
 * callback objects and casts them. Unregistering must pass the same callback instance that was
 * registered.
 */
package app.compat

import app.camera.DynamicRangeProfile
import characteristics.CharacteristicsSource
import dynamicrange.DynamicRangeProfileMap
import cameraimpl.AudioProfileInfo
import cameraimpl.MediaProfiles
import cameraimpl.VideoProfileInfo

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.camera2.CameraCharacteristics
import android.media.EncoderProfiles
import android.os.Bundle
import android.os.Parcelable
import android.view.accessibility.AccessibilityNodeInfo
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher

import java.util.ArrayList

object AndroidCompat {
    @JvmStatic
    fun getMediaProfiles(profiles: EncoderProfiles): MediaProfiles {
        return MediaProfiles.create(
            profiles.defaultDurationSeconds,
            profiles.recommendedFileFormat,
            profiles.audioProfiles.map {
                // The argument order differs between audio records (mediaType first) and video
                // records (codec first), so each list must keep to its own constructor.
                AudioProfileInfo(it.mediaType, it.codec, it.bitrate, it.sampleRate, it.channels, it.profile)
            },
            profiles.videoProfiles.map {
                VideoProfileInfo(it.codec, it.mediaType, it.bitrate, it.frameRate, it.width, it.height, it.profile, it.bitDepth, it.chromaSubsampling, it.hdrFormat)
            }
        )
    }

    @JvmStatic
    @Throws(PackageManager.NameNotFoundException::class)
    fun getVersionCode(context: Context): Long {
        // Flags of 0 request no extra package details, and a missing package throws
        // NameNotFoundException.
        return context.packageManager.getPackageInfo(
            context.packageName,
            PackageManager.PackageInfoFlags.of(0)
        ).longVersionCode
    }

    @JvmStatic
    fun getBackDispatcher(activity: Activity): OnBackInvokedDispatcher {
        return activity.onBackInvokedDispatcher
    }

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun getParcelableCompat(bundle: Bundle, key: String?, type: Class<*>): Any? {
        // The cast only satisfies the typed getter, which returns null when the key is absent or
        // holds a value of another type.
        return bundle.getParcelable(key, type as Class<Parcelable>)
    }

    @JvmStatic
    fun getParcelableArrayListCompat(bundle: Bundle, key: String?): ArrayList<Bundle>? {
        // Null comes back when the key is missing or does not hold a list of Bundles.
        return bundle.getParcelableArrayList(key, Bundle::class.java)
    }

    @JvmStatic
    fun getDynamicRangeProfile(characteristics: CharacteristicsSource): DynamicRangeProfile? {
        // Null is returned when the camera reports no recommended 10-bit profile, and a value
        // missing from the map also yields null.
        val recommendedProfile = characteristics.get(CameraCharacteristics.REQUEST_RECOMMENDED_TEN_BIT_DYNAMIC_RANGE_PROFILE) ?: return null
        return DynamicRangeProfileMap.map[recommendedProfile]
    }

    @JvmStatic
    fun getNodeUniqueId(info: AccessibilityNodeInfo): String? {
        return info.uniqueId
    }

    @JvmStatic
    fun isNodeTextSelectable(info: AccessibilityNodeInfo): Boolean {
        return info.isTextSelectable
    }

    @JvmStatic
    fun registerBackCallback(dispatcher: Any, callback: Any) {
        (dispatcher as OnBackInvokedDispatcher).registerOnBackInvokedCallback(
            android.window.OnBackInvokedDispatcher.PRIORITY_DEFAULT,
            callback as OnBackInvokedCallback
        )
    }

    @JvmStatic
    fun unregisterBackCallback(dispatcher: Any, callback: Any) {
        (dispatcher as OnBackInvokedDispatcher).unregisterOnBackInvokedCallback(
            callback as OnBackInvokedCallback
        )
    }
}
