/*
 * A single getter; implementations return the CompatCameraId for their camera.
 */
package cameracore;

import compat.CompatCameraId;

/** Internal info of a camera: the id its compatibility settings go by. */
public interface InternalCameraInfo {
    CompatCameraId getCompatibilityId();
}
