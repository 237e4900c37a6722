/*
 * Wraps a non-empty list of camera IDs and an optional CompatCameraId as a value object whose
 * equality, hash and string form cover both fields.
 */
package app.camera

import checks.Checks
import compat.CompatCameraId

class CameraIdentifier(val cameraIds: List<*>, val compatId: CompatCameraId?) {
    val internalId: String
        get() {
            // Throws unless exactly one ID is present, and the cast then requires that ID to be a
            // String.
            Checks.checkState(
                cameraIds.size == 1,
                "getInternalId() is only available for single-camera identifiers.",
            )
            return cameraIds.first() as String
        }

    init {
        // Rejecting an empty list here keeps first() in internalId from failing on an empty list.
        Checks.checkArgument(cameraIds.isNotEmpty(), "Camera ID set cannot be empty.")
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CameraIdentifier) return false
        // List equality depends on order, so the same IDs in a different order compare unequal.
        if (cameraIds != other.cameraIds) return false
        if (compatId != other.compatId) return false
        return true
    }

    override fun hashCode(): Int {
        var result = cameraIds.hashCode()
        result = 31 * result + (compatId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CameraIdentifier{" +
            "cameraIds=" + cameraIds.joinToString(",") +
            (if (compatId == null) "" else ", compatId=$compatId") +
            '}'
    }
}
