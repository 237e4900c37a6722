/*
 * Rejects a group holding two features of the same class, with IllegalArgumentException.
 */
package validation

import app.camera.FeatureRequest
import cameracore.CameraInfoInternal
import groups.FeatureGroup

/** Group-level rules a resolved feature group must meet. */
object FeatureGroupChecks {
    /** A group holds at most one feature of each type (one frame rate, one dynamic range, ...). */
    @JvmStatic
    fun validate(cameraInfo: CameraInfoInternal, request: FeatureRequest, group: FeatureGroup) {
        val types = group.features.map { it?.javaClass }
        // Example: two features of one class give a list of 2 classes but a set of 1, so it
        // throws; null features count as one class.
        require(types.size == types.toSet().size) { "Feature group contains multiple features of the same type: ${group.features}" }
    }
}
