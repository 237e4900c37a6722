/*
 * Defines how an emoji metadata load reports back, and maps a provider's font file into memory for
 * it.
 */
package app.emoji

import android.content.Context
import android.net.Uri
import app.camera.EmojiMetadata
import java.io.FileInputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.channels.FileChannel

/** Receives the outcome of loading emoji metadata. */
abstract class MetadataLoaderCallback {
    abstract fun onLoaded(metadata: EmojiMetadata)

    abstract fun onFailed(throwable: Throwable?)

    companion object {
        /** Maps the font file behind [uri] into memory, or null when it cannot be opened. */
        @JvmStatic
        fun mapFile(context: Context, uri: Uri): ByteBuffer? = try {
            // A null descriptor yields null; use closes the descriptor and the stream, while the
            // read-only mapping stays usable afterward.
            context.contentResolver.openFileDescriptor(uri, "r")?.use { pfd ->
                FileInputStream(pfd.fileDescriptor).use { input ->
                    val channel = input.channel
                    channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size())
                }
            }
        } catch (e: IOException) {
            // Only IOException becomes null; other exceptions reach the caller.
            null
        }
    }
}
