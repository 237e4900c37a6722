package cameracore

import android.database.Cursor
import app.camera.MetricsBuilder
import persistence.StoreFunction

/**
 * Folds the dropped-event rows (log source, reason, count) into client metrics: the counts are
 * grouped per log source in [map] and built into one value by [builder].
 */
class CursorFunction(
    @JvmField val store: Any?,
    @JvmField val map: HashMap<Any?, Any?>,
    @JvmField val builder: MetricsBuilder,
    @JvmField val kind: Int,
) : StoreFunction {
    @Suppress("UNCHECKED_CAST")
    override fun apply(input: Any?): Any? {
        val cursor = input as Cursor
        while (cursor.moveToNext()) {
            val drops = map.getOrPut(cursor.getString(0)) { ArrayList<Any?>() } as ArrayList<Any?>
            drops.add(Pair(cursor.getLong(2), cursor.getInt(1)))
        }
        val sources = builder.sourceMetrics ?: ArrayList<Any?>().also { builder.sourceMetrics = it }
        for ((source, drops) in map) sources.add(Pair(source, drops))
        return builder.build()
    }
}
