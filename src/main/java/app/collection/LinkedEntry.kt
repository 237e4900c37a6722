/*
 * A node that links to its neighbours in both directions.
 */
package app.collection

/** One key/value entry of a [LinkedEntries] list. */
class LinkedEntry(@JvmField val key: Any?, @JvmField var value: Any?) {
    @JvmField var next: LinkedEntry? = null
    @JvmField var previous: LinkedEntry? = null
}
