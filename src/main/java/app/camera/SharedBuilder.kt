/*
 * An untyped two-slot holder, plus a name, used to build an EventContext.
 */
package app.camera

import app.event.Priority
import app.transport.EventContext

/**
 * Two-slot holder. As a capture pipeline node, [primary] is the surface processor; as a
 * transport-context builder, [primary] holds the extras and [secondary] the priority.
 */
class SharedBuilder {
    @JvmField var primary: Any? = null
    @JvmField var secondary: Any? = null
    private var name: String? = null

    /**
     * Returns this so calls can be chained.
     */
    fun setName(name: String?): SharedBuilder {
        this.name = name
        return this
    }

    /**
     * Needs setName called with a non-null name and secondary set to a Priority, or it throws.
     * primary must be null or a ByteArray.
     */
    fun build(): EventContext = EventContext(name!!, secondary as Priority, primary as ByteArray?)
}
