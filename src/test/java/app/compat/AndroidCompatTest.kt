/*
 * Checks the AndroidCompat helpers over platform APIs: copying EncoderProfiles into plain profile
 * objects, reading the long version code, parcelable lists from bundles and accessibility node
 * fields, registering back callbacks, and mapping the recommended 10-bit dynamic range profile.
 * `hidden` creates platform classes whose constructors are not public, by reflection, so the
 * argument lists in these tests must follow those constructors' parameter order.
 */
package app.compat

import android.hardware.camera2.CameraCharacteristics.REQUEST_RECOMMENDED_TEN_BIT_DYNAMIC_RANGE_PROFILE
import android.hardware.camera2.params.DynamicRangeProfiles
import android.media.EncoderProfiles
import android.os.Bundle
import android.view.accessibility.AccessibilityNodeInfo
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher
import app.camera.DynamicRangeProfile
import cameraimpl.AudioProfileInfo
import characteristics.CharacteristicsSource
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics

@RunWith(RobolectricTestRunner::class)
class AndroidCompatTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Uses the first declared constructor whose parameter count matches the arguments; if none
     * matches, `first` throws NoSuchElementException.
     */
    private fun <T> hidden(type: Class<T>, vararg args: Any): T =
        type.cast(type.declaredConstructors.first { it.parameterCount == args.size }.apply { isAccessible = true }.newInstance(*args))

    @Test
    fun encoderProfilesAreCopied() {
        val video = hidden(EncoderProfiles.VideoProfile::class.java, 2, 1920, 1080, 30, 8_000_000, 1, 0, 8, 0)
        val audio = hidden(EncoderProfiles.AudioProfile::class.java, 3, 2, 48_000, 96_000, 1)
        val copy = AndroidCompat.getMediaProfiles(hidden(EncoderProfiles::class.java, 30, 2, arrayOf(video), arrayOf(audio)))
        // The copy takes the media type from the platform object, so the expected value reads it
        // from there too.
        assertEquals(listOf(AudioProfileInfo(audio.mediaType, 3, 96_000, 48_000, 2, 1)), copy.audioProfiles)
        val v = copy.videoProfiles.single()
        // Duration 30 and file format 2 come from the outer EncoderProfiles arguments, not from
        // the video profile.
        assertEquals(listOf(2, 1920, 1080, 30, 8_000_000, 30, 2), listOf(v.codec, v.width, v.height, v.frameRate, v.bitrate, copy.defaultDurationSeconds, copy.recommendedFileFormat))
    }

    @Test
    fun platformReads() {
        // 0x1_0000_0002 has bit 32 set, so any step that cut the value to 32 bits would return 2
        // and fail the check.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).longVersionCode = 0x1_0000_0002L
        assertEquals(0x1_0000_0002L, AndroidCompat.getVersionCode(app))
        // A list holding one nested Bundle, read back through the compat helper.
        val bundle = Bundle().apply { putParcelableArrayList("list", arrayListOf(Bundle().apply { putString("k", "v") })) }
        assertEquals("v", AndroidCompat.getParcelableArrayListCompat(bundle, "list")!![0].getString("k"))
        val info = AccessibilityNodeInfo()
        info.uniqueId = "node-7"
        info.isTextSelectable = true
        assertEquals("node-7", AndroidCompat.getNodeUniqueId(info))
        assertTrue(AndroidCompat.isNodeTextSelectable(info))
    }

    @Test
    fun backCallbackRegistersAndUnregisters() {
        val calls = ArrayList<Any>()
        // The fake dispatcher records a priority and callback pair on register and the bare
        // callback on unregister, so the final list shows both calls and their order.
        val dispatcher = object : OnBackInvokedDispatcher {
            override fun registerOnBackInvokedCallback(priority: Int, callback: OnBackInvokedCallback) { calls += priority to callback }
            override fun unregisterOnBackInvokedCallback(callback: OnBackInvokedCallback) { calls += callback }
        }
        val callback = OnBackInvokedCallback { }
        AndroidCompat.registerBackCallback(dispatcher, callback)
        AndroidCompat.unregisterBackCallback(dispatcher, callback)
        // Registration uses PRIORITY_DEFAULT.
        assertEquals(listOf(OnBackInvokedDispatcher.PRIORITY_DEFAULT to callback, callback), calls)
    }

    @Test
    fun tenBitDynamicRangeProfileIsMappedOrNull() {
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        val source = CharacteristicsSource(characteristics)
        // With the key unset, the result is null.
        assertNull(AndroidCompat.getDynamicRangeProfile(source))
        shadowOf(characteristics).set(REQUEST_RECOMMENDED_TEN_BIT_DYNAMIC_RANGE_PROFILE, DynamicRangeProfiles.HLG10)
        // HLG10 maps to HLG_10_BIT.
        assertEquals(DynamicRangeProfile.HLG_10_BIT, AndroidCompat.getDynamicRangeProfile(source))
        // A bit value outside the known profile constants maps to null, not to a default.
        shadowOf(characteristics).set(REQUEST_RECOMMENDED_TEN_BIT_DYNAMIC_RANGE_PROFILE, 1L shl 40)
        assertNull(AndroidCompat.getDynamicRangeProfile(source))
    }
}
