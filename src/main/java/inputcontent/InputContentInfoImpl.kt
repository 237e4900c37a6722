/*
 * Abstracts committed input content so callers can read its URI, description and link and request
 * access without touching the platform type.
 */
package inputcontent

import android.content.ClipDescription
import android.net.Uri

/** Content an input method commits: a content URI with its description and an optional link. */
interface InputContentInfoImpl {
    val contentUri: Uri
    val description: ClipDescription

    fun linkUri(): Uri?

    /** The platform object behind this content, to pass on in a Bundle. */
    fun unwrap(): Any?

    fun requestPermission()
}
