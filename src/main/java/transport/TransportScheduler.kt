/*
 * Holds the registry, event executor, event store and work scheduler it is built with, plus one
 * class-named logger shared by all instances.
 */
package transport

import app.eventstore.EventStore
import uploader.WorkScheduler
import java.util.concurrent.Executor
import java.util.logging.Logger

/** Encodes events through their backend and queues storing them and scheduling their upload. */
class TransportScheduler(
    @JvmField val registry: BackendRegistry,
    @JvmField val eventQueue: Executor,
    @JvmField val eventStore: EventStore,
    @JvmField val workScheduler: WorkScheduler
) {
    companion object {
        @JvmField val logger: Logger = Logger.getLogger(TransportScheduler::class.java.name)
    }
}
