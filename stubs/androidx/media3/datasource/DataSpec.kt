// Stand-in for Media3's DataSpec: what to load, with an optional cache key.
package androidx.media3.datasource

import android.net.Uri

class DataSpec(@JvmField val uri: Uri, @JvmField val key: String?)
