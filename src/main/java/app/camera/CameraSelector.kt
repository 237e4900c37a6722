/*
 * Filters camera infos by lens facing.
 */
package app.camera

/** Selects cameras by lens facing; a null facing selects every camera. */
class CameraSelector(private val lensFacing: Int?) {
    /** Throws IllegalStateException when the selector names no facing. */
    fun getLensFacing(): Int = lensFacing ?: throw IllegalStateException("No lens facing is set")

    /**
     * Always returns a new list, so the caller may change it. With facing 1, infos facing 0, 1 and
     * 1 give the two that face 1.
     */
    fun filter(cameraInfos: List<CameraInfo>): List<CameraInfo> =
        if (lensFacing == null) ArrayList(cameraInfos) else cameraInfos.filter { it.lensFacing == lensFacing }
}
