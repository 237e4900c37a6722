/*
 * Each stream spec field may be null; FRAME_RATE_UNSPECIFIED, the range 0 to 0, marks that no
 * frame rate was chosen.
 */
package cameraimpl

import android.util.Range
import android.util.Size

/** The stream a use case gets: resolution, dynamic range and implementation options. */
class StreamSettings(@JvmField val resolution: Size?, @JvmField val dynamicRange: Any?, @JvmField val implementationOptions: Any?) {
    companion object { @JvmField val FRAME_RATE_UNSPECIFIED = Range(0, 0) }
}
