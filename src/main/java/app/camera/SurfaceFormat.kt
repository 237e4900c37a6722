/*
 * Each format carries a fixed YUV flag, which isYuvCapable returns.
 */
package app.camera

/** The pixel format a surface request asks for; only YUV requests can take YUV frames. */
enum class SurfaceFormat(private val yuv: Boolean) {
    PRIVATE(false), YUV_420_888(true);

    fun isYuvCapable(): Boolean = yuv
}
