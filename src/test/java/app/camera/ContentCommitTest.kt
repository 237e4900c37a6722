/*
 * Checks how committed keyboard content reaches an edit text through onCommitContent. The first
 * test expects the content to arrive with its URI, its link and a copy of the caller's extras,
 * plus the wrapped input content info. The second uses content whose permission request throws,
 * and shows that the request is made only when the flags ask for it.
 */
package app.camera

import android.content.ClipDescription
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.widget.y_2
import inputcontent.InputContentInfoImpl
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ContentCommitTest {
    private val app = RuntimeEnvironment.getApplication()
    private val uri = Uri.parse("content://media.test/img/1")
    private val description = ClipDescription("sticker", arrayOf("image/png"))

    @Test
    fun committedContentGoesIntoTheEditText() {
        val edit = y_2(app)
        val extras = Bundle().apply { putString("k", "v") }
        // A content URI, its clip description and a link URI.
        val info = TaggedHolder(uri, description, Uri.parse("https://example.org/s"))
        assertTrue(TaskDispatcher(edit, 0).onCommitContent(info, 1, extras))
        val content = edit.lastReceived!!.compat
        assertEquals(uri, content.clip.getItemAt(0).uri)
        assertEquals(2, content.source)
        assertEquals("https://example.org/s", content.linkUri.toString())
        assertEquals("v", content.extras!!.getString("k"))
        assertTrue(content.extras!!.containsKey("androidx.core.view.extra.INPUT_CONTENT_INFO"))
        // The caller's bundle is unchanged, so the extra key is added to a copy.
        assertEquals(setOf("k"), extras.keySet())
    }

    @Test
    fun deniedPermissionRefusesOnlyWhenAsked() {
        val denied = object : InputContentInfoImpl {
            override val contentUri = uri
            override val description = this@ContentCommitTest.description
            override fun linkUri(): Uri? = null
            override fun unwrap(): Any? = null
            override fun requestPermission() = throw SecurityException("no grant")
        }
        val edit = y_2(app)
        // Flag 1 asks for read permission; when that request throws, the commit is refused and
        // nothing is delivered.
        assertFalse(TaskDispatcher(edit, 0).onCommitContent(TaggedHolder(denied, 10), 1, null))
        assertEquals(null, edit.lastReceived)
        // Flag 0 skips the permission request, so the same content is accepted, and with null
        // extras the delivered extras stay null.
        assertTrue(TaskDispatcher(edit, 0).onCommitContent(TaggedHolder(denied, 10), 0, null))
        assertEquals(null, edit.lastReceived!!.compat.extras)
    }
}
