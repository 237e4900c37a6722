/*
 * Exposes the inherited event store under the EventStore and ClientHealthMetricsStore roles, with
 * helpers that run a StoreFunction inside one transaction or over one cursor.
 */
package eventstore

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import app.eventstore.StoreConfig
import metrics.DropReason
import persistence.StoreFunction

/** The SQLite event store as the uploader, clean-up and metrics jobs use it. */
class SQLiteEventStore(context: Context?, name: String?, config: StoreConfig, wallClock: Clock) :
    app.eventstore.EventStore(context, name, config, wallClock), EventStore, ClientHealthMetricsStore {

    fun database(): SQLiteDatabase = getDatabase()

    /**
     * The count is widened to Long before it is recorded.
     */
    fun recordLogEventDropped(count: Int, reason: DropReason, transportName: String) =
        recordDropped(count.toLong(), reason, transportName)

    /** Runs [function] on the database in one transaction and returns its result. */
    fun inTransaction(function: StoreFunction): Any? {
        val db = database()
        db.beginTransaction()
        try {
            val result = function.apply(db)
            // Marked successful only after function returns; if it throws, endTransaction in
            // finally rolls the work back and the exception propagates.
            db.setTransactionSuccessful()
            return result
        } finally {
            db.endTransaction()
        }
    }

    companion object {
        /** Hands [cursor] to [function] and closes it afterwards. */
        @JvmStatic
        fun tryWithCursor(cursor: Cursor, function: StoreFunction): Any? = cursor.use { function.apply(it) }
    }
}
