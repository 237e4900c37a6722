/*
 * Holds one event's transport, payload, times, code and metadata as read-only fields; toBuilder
 * hands this record to a new RecordBuilder.
 */
package app.transport

import app.collect.RecordBuilder

/** One stored or encoded event: its transport, payload bytes, times, code and metadata. */
class EventRecord(
    @JvmField val transportName: String,
    @JvmField val payload: ByteArray,
    @JvmField val eventMillis: Long,
    @JvmField val uptimeMillis: Long,
    @JvmField val code: Int?,
    @JvmField val metadata: Map<String, String>
) {
    fun toBuilder(): RecordBuilder = RecordBuilder(this)
}
