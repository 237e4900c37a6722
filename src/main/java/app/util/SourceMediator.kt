/*
 * Holds a mediator value's state: its linked sources, its count of active observers and a volatile
 * current value.
 */
package app.util

import app.collection.LinkedEntries

/** An observable value fed by added sources; [activeCount] counts its active observers. */
class SourceMediator {
    @JvmField val sources = LinkedEntries()
    @JvmField var activeCount = 0
    @JvmField @Volatile var value: Any? = null
}
