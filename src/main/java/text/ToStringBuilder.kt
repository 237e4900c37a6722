/*
 * Walks the holder list from the head's successor and joins entries with commas inside braces.
 */
package text

import holders.ValueHolder

/** Builds `Name{a=1, b}` from a chain of [ValueHolder]s appended at [holderTail]. */
class ToStringBuilder(private val className: String) {
    /**
     * The head is an empty sentinel; its own name and value are never printed.
     */
    private val holderHead = ValueHolder()
    @JvmField var holderTail: Any = holderHead

    override fun toString(): String {
        val out = StringBuilder(className).append('{')
        var separator = ""
        var holder = holderHead.next
        while (holder != null) {
            out.append(separator)
            separator = ", "
            // A null name prints the value alone.
            if (holder.name != null) out.append(holder.name).append('=')
            out.append(holder.value)
            holder = holder.next
        }
        return out.append('}').toString()
    }
}
