/*
 * Produces a new record carrying the old fields plus added metadata.
 */
package app.collect

import app.transport.EventRecord

/** Copies an [EventRecord] with metadata added. */
class RecordBuilder(private val record: EventRecord) {
    /**
     * A copy, so additions never alter the source record's metadata.
     */
    private val metadata = LinkedHashMap(record.metadata)

    fun addMetadata(name: String, value: String): RecordBuilder = apply { metadata[name] = value }

    fun build(): EventRecord =
        EventRecord(record.transportName, record.payload, record.eventMillis, record.uptimeMillis, record.code, metadata)
}
