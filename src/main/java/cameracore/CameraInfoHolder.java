/*
 * Gives a camera's CameraInfoInternal and a second, untyped info object that callers must cast.
 */
package cameracore;

/** A camera: its public info and its internal info. */
public interface CameraInfoHolder {
    CameraInfoInternal getCameraInfo();

    Object getInternalInfo();
}
