/*
 * One apply call reads the cursor from its current position to the end, then fills the builder and
 * returns what it builds.
 */
package cameracore

import android.database.Cursor
import android.database.DatabaseUtils
import app.camera.MetricsBuilder
import eventstore.SQLiteEventStore
import persistence.StoreFunction

/**
 * Folds the dropped-event rows (log source, reason, count) into client metrics: the counts are
 * grouped per log source in [map] and built into one value by [builder], with the time window
 * since the last metrics upload and the app's namespace taken from [store].
 */
class CursorFunction(
    @JvmField val store: Any?,
    @JvmField val map: HashMap<Any?, Any?>,
    @JvmField val builder: MetricsBuilder,
    @JvmField val kind: Int,
) : StoreFunction {
    @Suppress("UNCHECKED_CAST")
    override fun apply(input: Any?): Any? {
        // Only moveToNext is used, so rows before the current position are skipped and the cursor
        // is left past the end without being closed.
        val cursor = input as Cursor
        while (cursor.moveToNext()) {
            val drops = map.getOrPut(cursor.getString(0)) { ArrayList<Any?>() } as ArrayList<Any?>
            // Each drop is stored as (count from column 2, reason from column 1), so a row ("src",
            // 3, 12) adds (12, 3) under "src".
            drops.add(Pair(cursor.getLong(2), cursor.getInt(1)))
        }
        val sources = builder.sourceMetrics ?: ArrayList<Any?>().also { builder.sourceMetrics = it }
        for ((source, drops) in map) sources.add(Pair(source, drops))
        val eventStore = store as SQLiteEventStore
        // longForQuery reads the first column of the first row, and it throws when
        // global_log_event_state has no row.
        val lastUpload = DatabaseUtils.longForQuery(eventStore.database(), "SELECT last_metrics_upload_ms FROM global_log_event_state", null)
        builder.timeWindow = Pair(lastUpload, eventStore.wallClock.getTime())
        builder.appNamespace = eventStore.context?.packageName
        return builder.build()
    }
}
