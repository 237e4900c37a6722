/*
 * Delegates every member to a wrapped platform InputContentInfo.
 */
package inputcontent

import android.content.ClipDescription
import android.net.Uri
import android.view.inputmethod.InputContentInfo

/** Input content backed by the platform's InputContentInfo (API 25 and up). */
class PlatformInputContent(private val info: InputContentInfo) : InputContentInfoImpl {
    /**
     * Builds the platform object from the three parts; linkUri may be null.
     */
    constructor(contentUri: Uri, description: ClipDescription, linkUri: Uri?) :
        this(InputContentInfo(contentUri, description, linkUri))

    override val contentUri: Uri get() = info.contentUri
    override val description: ClipDescription get() = info.description

    override fun linkUri(): Uri? = info.linkUri

    /**
     * Returns the wrapped InputContentInfo itself.
     */
    override fun unwrap(): Any = info

    /**
     * Delegates to the platform, which grants this app temporary read access to the content URI.
     */
    override fun requestPermission() = info.requestPermission()
}
