package app.eventstore

/** One row of event_metadata. */
data class MetadataEntry(@JvmField val name: String, @JvmField val value: String)
