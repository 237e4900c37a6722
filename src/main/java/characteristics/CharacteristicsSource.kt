/*
 * A thin typed wrapper; get passes each key to the platform characteristics unchanged.
 */
package characteristics

import android.hardware.camera2.CameraCharacteristics

/** Reads a camera's characteristics; an absent key gives null. */
open class CharacteristicsSource(private val characteristics: CameraCharacteristics) {
    fun <T> get(key: CameraCharacteristics.Key<T>): T? = characteristics.get(key)
}
