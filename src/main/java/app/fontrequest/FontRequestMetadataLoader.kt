/*
 * Resolves an emoji font from a font provider and loads its metadata off the calling thread. load
 * records the callback and picks an executor under the lock, then queues the work. fetchFonts asks
 * the provider for the font file's URI, and cleanup releases the callback and any thread the
 * loader created.
 */
package app.fontrequest

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import app.camera.TaskRunnable
import app.emoji.MetadataLoaderCallback
import fontloader.FontLoader
import fonts.FontInfo
import fonts.FontRequest
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Loads the emoji font a font provider serves, then its metadata, on [executor] (a thread of its
 * own when none is set), and reports to [callback].
 */
class FontRequestMetadataLoader(context: Context, @JvmField val request: FontRequest) : FontLoader {
    /**
     * The application context, so the loader does not keep a shorter-lived context alive.
     */
    @JvmField val context: Context = context.applicationContext
    @JvmField val lock = Any()
    @JvmField var callback: MetadataLoaderCallback? = null
    @JvmField var executor: Executor? = null
    private var ownExecutor: ExecutorService? = null

    override fun load(callback: MetadataLoaderCallback) {
        val target: Executor
        synchronized(lock) {
            this.callback = callback
            // A created executor is stored in both fields: executor so later loads reuse it, and
            // ownExecutor so cleanup knows to shut it down.
            target = executor ?: Executors.newSingleThreadExecutor().also { ownExecutor = it; executor = it }
        }
        target.execute(TaskRunnable(this, 20))
    }

    /** Asks the provider for the font; throws when the provider is missing or returns no font. */
    fun fetchFonts(): FontInfo {
        val info = context.packageManager.resolveContentProvider(request.authority, 0)
        // A provider under this authority but from another package is rejected like a missing one.
        if (info == null || info.packageName != request.providerPackage) {
            throw RuntimeException("fetchFonts failed (1)")
        }
        val base = Uri.Builder().scheme("content").authority(request.authority).build()
        val fileBase = Uri.Builder().scheme("content").authority(request.authority).appendPath("file").build()
        context.contentResolver.query(base, arrayOf("_id", "result_code"), "query = ?", arrayOf(request.query), null)
            ?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val codeColumn = cursor.getColumnIndex("result_code")
                    // A provider without a result_code column counts as code 0.
                    val resultCode = if (codeColumn != -1) cursor.getInt(codeColumn) else 0
                    // The file URI is the file path plus the first row's _id; for example, id 7
                    // gives .../file/7.
                    return FontInfo(ContentUris.withAppendedId(fileBase, cursor.getLong(0)), resultCode)
                }
            }
        // Reached when the query returns no cursor or no rows.
        throw RuntimeException("fetchFonts failed (empty result)")
    }

    /** Drops the callback and the executor; a thread this loader started is shut down. */
    fun cleanup() {
        synchronized(lock) {
            callback = null
            // Only a thread this loader started is shut down; an executor set from outside is only
            // forgotten.
            ownExecutor?.shutdown()
            ownExecutor = null
            executor = null
        }
    }
}
