/*
 * Checks a requested dynamic range against the camera's available dynamic range profiles,
 * converting each profile through DynamicRangeProfileMap before comparing.
 */
package feature

import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.params.DynamicRangeProfiles
import app.camera.DynamicRangeProfile
import app.camera.FeatureRequest
import cameracore.CameraInfoInternal
import dynamicrange.DynamicRangeProfileMap
import features.GroupFeature

/** Asks for a dynamic range; supported when one of the camera's profiles maps to it. */
data class DynamicRangeFeature(val dynamicRange: DynamicRangeProfile) : GroupFeature {
    override fun isSupported(request: FeatureRequest, cameraInfo: CameraInfoInternal): Boolean {
        // A camera that lists no profiles supports standard dynamic range only.
        val profiles = cameraInfo.characteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_DYNAMIC_RANGE_PROFILES)
            ?.supportedProfiles ?: setOf(DynamicRangeProfiles.STANDARD)
        // A profile the map does not know gives null and never matches. Example: a camera listing
        // only STANDARD supports whatever range STANDARD maps to.
        return profiles.any { DynamicRangeProfileMap.map[it] == dynamicRange }
    }
}
