package app.camera;

/** What a camera selector can see of a camera. */
public interface CameraInfo {
    /** One of CameraCharacteristics.LENS_FACING_*. */
    int getLensFacing();
}
