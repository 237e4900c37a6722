/*
 * schemeOf returns null for a null URI or one without a scheme.
 */
package uris

import android.net.Uri

/** Reads URI schemes. */
object UriSchemes {
    @JvmStatic
    fun schemeOf(uri: Uri?): String? = uri?.scheme
}
