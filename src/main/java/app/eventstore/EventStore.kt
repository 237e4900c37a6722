/*
 * Keeps events in SQLite tables linked by foreign keys: each event row points at a transport
 * context row, and metadata rows point at their event. persist writes the context, event and
 * metadata in one transaction, loadEvents reads a context's events back, and recordDropped keeps
 * per-source drop counts by updating or inserting. Context rows are matched by backend name,
 * priority value and Base64 extras, so writing and lookup must encode extras alike.
 */
package app.eventstore

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Base64
import app.metrics.DropReason
import app.transport.EventContext
import app.transport.EventRecord
import eventstore.Clock
import priority.PriorityMapping

/**
 * SQLite store of events waiting for upload, their metadata, the transport contexts they belong
 * to and the counts of dropped events. It creates its own schema; a null [name] keeps the
 * database in memory.
 */
open class EventStore(
    @JvmField val context: Context?,
    name: String?,
    @JvmField val config: StoreConfig,
    @JvmField val wallClock: Clock
) : MetricsStore {
    private val helper = object : SQLiteOpenHelper(context, name, null, 1) {
        // SQLite keeps foreign keys off per connection; enabling them on every open is what lets
        // the ON DELETE CASCADE clauses remove a context's events and an event's metadata.
        override fun onConfigure(db: SQLiteDatabase) = db.setForeignKeyConstraintsEnabled(true)

        override fun onCreate(db: SQLiteDatabase) {
            for (statement in SCHEMA) db.execSQL(statement)
            // Seeds the state table with the creation time as the last metrics upload.
            db.execSQL("INSERT INTO global_log_event_state VALUES (?)", arrayOf<Any>(wallClock.getTime()))
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }

    /**
     * Opens or creates the database on first call, which is when onCreate builds the schema; later
     * calls reuse the open connection.
     */
    fun getDatabase(): SQLiteDatabase = helper.writableDatabase

    /** Stores [record] under [context], adding the context row on first use; returns the event id. */
    fun persist(context: EventContext, record: EventRecord): Long {
        val db = getDatabase()
        // If any insert below throws, endTransaction runs without the success mark and rolls back
        // the context, event and metadata rows together.
        db.beginTransaction()
        try {
            // Reuses an existing context row with the same backend, priority and extras, so a
            // context is not duplicated for every event.
            val contextId = contextId(db, context) ?: db.insert("transport_contexts", null, ContentValues().apply {
                put("backend_name", context.backendName)
                put("priority", PriorityMapping.toValue(context.priority))
                // Encoded with the same flags contextId uses, so a later lookup finds this row by
                // its extras text.
                put("extras", context.extras?.let { Base64.encodeToString(it, 0) })
            })
            val id = db.insert("events", null, ContentValues().apply {
                put("context_id", contextId)
                put("transport_name", record.transportName)
                put("timestamp_ms", record.eventMillis)
                put("uptime_ms", record.uptimeMillis)
                put("payload", record.payload)
                put("code", record.code)
            })
            // Adds one metadata row per entry, each linked to the new event id.
            for ((key, value) in record.metadata) {
                db.insert("event_metadata", null, ContentValues().apply {
                    put("event_id", id)
                    put("name", key)
                    put("value", value)
                })
            }
            db.setTransactionSuccessful()
            return id
        } finally {
            db.endTransaction()
        }
    }

    /** Loads up to [limit] events of [context], oldest first, without their metadata. */
    fun loadEvents(db: SQLiteDatabase, context: EventContext, limit: Int): ArrayList<StoredEvent> {
        val events = ArrayList<StoredEvent>()
        // With no context row, nothing was stored under that context, so the events query is
        // skipped.
        val contextId = contextId(db, context) ?: return events
        db.query(
            "events", arrayOf("_id", "transport_name", "timestamp_ms", "uptime_ms", "payload", "code"),
            "context_id = ?", arrayOf(contextId.toString()), null, null, "_id", limit.toString()
        ).use { cursor ->
            while (cursor.moveToNext()) {
                // code is nullable in the schema, so a NULL column stays null instead of being
                // read as a number.
                val code = if (cursor.isNull(5)) null else cursor.getInt(5)
                // Column indexes follow the projection order: 1 is the transport name, 4 the
                // payload, 2 the timestamp and 3 the uptime.
                val record = EventRecord(cursor.getString(1), cursor.getBlob(4), cursor.getLong(2), cursor.getLong(3), code, emptyMap())
                events.add(StoredEvent(cursor.getLong(0), context, record))
            }
        }
        return events
    }

    /** Adds [count] to the dropped count of [logSource] for [reason]. */
    fun recordDropped(count: Long, reason: DropReason, logSource: String) {
        val db = getDatabase()
        val update = db.compileStatement(
            "UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + ? WHERE log_source = ? AND reason = ?"
        )
        update.bindLong(1, count)
        update.bindString(2, logSource)
        update.bindLong(3, reason.code.toLong())
        // When no row exists for this source and reason, a new row holding the count is inserted.
        // Example: dropping 3 and then 2 for the same pair inserts 3, then updates it to 5.
        if (update.executeUpdateDelete() == 0) {
            db.execSQL(
                "INSERT INTO log_event_dropped (log_source, reason, events_dropped_count) VALUES (?, ?, ?)",
                arrayOf<Any>(logSource, reason.code, count)
            )
        }
    }

    private fun contextId(db: SQLiteDatabase, context: EventContext): Long? {
        val extras = context.extras?.let { Base64.encodeToString(it, 0) }
        // SQL's = never matches NULL, so a context without extras needs IS NULL instead.
        val selection = "backend_name = ? AND priority = ? AND " + if (extras == null) "extras IS NULL" else "extras = ?"
        // listOfNotNull drops missing extras, which keeps two arguments for two placeholders when
        // IS NULL is used and three otherwise.
        val args = listOfNotNull(context.backendName, PriorityMapping.toValue(context.priority).toString(), extras).toTypedArray()
        // Takes the first matching row's id, or null when none matches.
        db.query("transport_contexts", arrayOf("_id"), selection, args, null, null, null).use { cursor ->
            return if (cursor.moveToFirst()) cursor.getLong(0) else null
        }
    }

    companion object {
        /**
         * Events cascade from contexts and metadata cascades from events; dropped counts are keyed
         * by source and reason, so each pair has one row.
         */
        private val SCHEMA = arrayOf(
            "CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL, priority INTEGER NOT NULL, extras TEXT)",
            "CREATE TABLE events (_id INTEGER PRIMARY KEY, context_id INTEGER NOT NULL, transport_name TEXT NOT NULL, timestamp_ms INTEGER NOT NULL, uptime_ms INTEGER NOT NULL, payload BLOB NOT NULL, code INTEGER, FOREIGN KEY (context_id) REFERENCES transport_contexts(_id) ON DELETE CASCADE)",
            "CREATE TABLE event_metadata (_id INTEGER PRIMARY KEY, event_id INTEGER NOT NULL, name TEXT NOT NULL, value TEXT NOT NULL, FOREIGN KEY (event_id) REFERENCES events(_id) ON DELETE CASCADE)",
            "CREATE TABLE log_event_dropped (log_source TEXT NOT NULL, reason INTEGER NOT NULL, events_dropped_count INTEGER NOT NULL, PRIMARY KEY (log_source, reason))",
            "CREATE TABLE global_log_event_state (last_metrics_upload_ms INTEGER NOT NULL)"
        )

        /** Joins ids as "(1,2,3)" for an IN clause; ids are numbers, so nothing needs quoting. */
        @JvmStatic
        fun toInClause(ids: Iterable<*>): String = ids.joinToString(",", "(", ")") { (it as Number).toLong().toString() }
    }
}
