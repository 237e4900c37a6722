/*
 * Adds an id and a characteristics reader to the camera info, and derives the sensor rectangle
 * from that reader.
 */
package cameracore;

import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import app.camera.CameraInfo;
import characteristics.CharacteristicsSource;

/** A camera's id and characteristics, beside what a selector sees. */
public interface CameraInfoInternal extends CameraInfo {
    String getCameraId();

    CharacteristicsSource getCharacteristics();

    /** The sensor's active pixel area, from the characteristics. */
    default Rect getSensorRect() {
        // Null when the characteristics lack the key, because CharacteristicsSource.get returns
        // null for absent keys.
        return getCharacteristics().get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
    }
}
