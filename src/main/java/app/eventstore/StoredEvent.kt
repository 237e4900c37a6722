package app.eventstore

import app.transport.EventContext
import app.transport.EventRecord

/** An event row with its id and the context it was stored under. */
class StoredEvent(@JvmField val id: Long, @JvmField val context: EventContext, @JvmField val record: EventRecord)
