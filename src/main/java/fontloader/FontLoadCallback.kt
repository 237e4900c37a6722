/*
 * Forwards each outcome to the wrapped callback and then shuts down the thread pool used for
 * loading.
 */
package fontloader

import app.camera.EmojiMetadata
import app.emoji.MetadataLoaderCallback
import java.util.concurrent.ThreadPoolExecutor

/** Passes the outcome on to [callback], then shuts the loading pool down either way. */
class FontLoadCallback(
    @JvmField val callback: MetadataLoaderCallback,
    @JvmField val executor: ThreadPoolExecutor,
) : MetadataLoaderCallback() {
    override fun onLoaded(metadata: EmojiMetadata) {
        // finally shuts the pool down even when the wrapped callback throws; shutdown lets queued
        // tasks finish but accepts no new ones.
        try {
            callback.onLoaded(metadata)
        } finally {
            executor.shutdown()
        }
    }

    override fun onFailed(throwable: Throwable?) {
        try {
            callback.onFailed(throwable)
        } finally {
            executor.shutdown()
        }
    }
}
