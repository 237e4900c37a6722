/*
 * Each property reads the wrapped ContentInfo on every access, so nothing is copied or cached
 * here.
 */
package support

import android.view.ContentInfo
import androidx.core.view.f_2

/** Content from the platform's own ContentInfo (API 31 and up). */
class PlatformContentInfo(@JvmField val info: ContentInfo) : f_2.Compat {
    override val clip get() = info.clip
    override val source get() = info.source
    override val flags get() = info.flags
    override val linkUri get() = info.linkUri
    override val extras get() = info.extras
}
