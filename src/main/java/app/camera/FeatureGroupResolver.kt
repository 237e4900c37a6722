package app.camera

import cameracore.CameraInfoInternal
import groupable.GroupableFeature
import resolution.ResolveResult

/** Finds the feature group a camera supports for a session: the required features plus as many preferred ones as fit. */
class FeatureGroupResolver(private val cameraInfo: CameraInfoInternal) {
    /**
     * Hands the search over `preferred` from `index` to the camera's resolver, which also checks the
     * group as a whole. `chosen` holds the preferred features taken so far.
     */
    fun resolveFeatureGroup(
        sessionConfig: SessionConfig,
        preferred: List<GroupableFeature>,
        index: Int,
        chosen: List<GroupableFeature>,
    ): ResolveResult = TaggedHolder(cameraInfo).resolveFeatureGroup(
        FeatureRequest(sessionConfig.requiredFeatures, sessionConfig.useCases), ArrayList(preferred), index, chosen,
    )
}
