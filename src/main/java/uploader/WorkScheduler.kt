/*
 * Implementations schedule the given attempt number for a transport context.
 */
package uploader

import transport.TransportContext

/** Schedules an upload attempt for a transport context. */
interface WorkScheduler {
    fun schedule(context: TransportContext, attemptNumber: Int, force: Boolean)
}
