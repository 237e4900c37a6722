package app.camera

import cameracore.CameraInfoInternal
import featuregroup.FeatureGroup
import groupable.GroupableFeature
import resolution.FeatureGroupResolution
import resolution.FeatureGroupSupported
import resolution.FeatureGroupUnsupported

/** Finds the feature group a camera supports for a session: the required features plus as many preferred ones as fit. */
class FeatureGroupResolver(private val cameraInfo: CameraInfoInternal) {
    /**
     * Include-or-exclude search over `preferred` from `index`, trying inclusion first, so the first
     * supported combination keeps the most high-priority features. `chosen` holds the preferred
     * features taken so far.
     */
    fun resolveFeatureGroup(
        sessionConfig: SessionConfig,
        preferred: List<GroupableFeature>,
        index: Int,
        chosen: List<GroupableFeature>,
    ): FeatureGroupResolution {
        if (index >= preferred.size) {
            val features = sessionConfig.requiredFeatures + chosen
            // One unsupported feature rejects the whole combination.
            if (features.any { !it.isSupported(cameraInfo) }) return FeatureGroupUnsupported
            return FeatureGroupSupported(FeatureGroup(features))
        }
        val result = resolveFeatureGroup(sessionConfig, preferred, index + 1, chosen + preferred[index])
        if (result is FeatureGroupSupported) return result
        return resolveFeatureGroup(sessionConfig, preferred, index + 1, chosen)
    }
}
