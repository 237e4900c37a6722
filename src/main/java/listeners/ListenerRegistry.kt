/*
 * Keeps registered listeners in a copy-on-write list, so iterating it never sees concurrent
 * changes.
 */
package listeners

import java.util.concurrent.CopyOnWriteArrayList

/** The listeners registered for events. */
class ListenerRegistry {
    @JvmField val listeners = CopyOnWriteArrayList<Any>()
}
