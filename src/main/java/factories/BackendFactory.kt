/*
 * Turns one transport event, which may be null, into the EventRecord to persist.
 */
package factories

import app.transport.EventRecord
import runtime.TransportEvent

/** A transport backend's encoding step: turns an app event into the record that gets stored. */
interface BackendFactory {
    fun encode(event: TransportEvent?): EventRecord
}
