// Stand-in for a class R8 merged into androidx.core (shortened d_2). Made without arguments it is
// ContentInfoCompat's builder before API 31 (clip in e, source in v); made with a camera it is
// CameraX's supported output size sorter (b).
package androidx.core.view

import android.content.ClipData
import android.hardware.camera2.CameraCharacteristics
import android.net.Uri
import android.os.Bundle
import android.util.Size
import cameracore.CameraInfoInternal
import cameraimpl.UseCaseSettings

class d_2() : c_2 {
    @JvmField var e: ClipData? = null
    @JvmField var v = 0
    private var flags = 0
    private var linkUri: Uri? = null
    private var extras: Bundle? = null
    private var cameraInfo: CameraInfoInternal? = null
    private var sensorSize: Size? = null

    constructor(cameraInfo: CameraInfoInternal, sensorSize: Size?) : this() {
        this.cameraInfo = cameraInfo
        this.sensorSize = sensorSize
    }

    override fun c(uri: Uri?) { linkUri = uri }
    override fun setExtras(bundle: Bundle?) { extras = bundle }
    override fun setFlags(flags: Int) { this.flags = flags }
    override fun build() = f_2(f_2.Values(e!!, v, flags, linkUri, extras))

    /**
     * The camera's output sizes for the config's input format, largest first; sizes with the
     * sensor's aspect ratio come before the others.
     */
    fun b(config: UseCaseSettings): List<Size> {
        val map = cameraInfo!!.characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
        val sizes = map?.getOutputSizes(config.getInputFormat())?.toList() ?: emptyList()
        val sensor = sensorSize
        return sizes.sortedWith(
            compareBy<Size> { if (sensor != null && it.width.toLong() * sensor.height == it.height.toLong() * sensor.width) 0 else 1 }
                .thenByDescending { it.width.toLong() * it.height },
        )
    }
}
