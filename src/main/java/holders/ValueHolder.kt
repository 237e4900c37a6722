/*
 * A linked node holding a name and a value; next points to the following holder or is null.
 */
package holders

/** One named value in a [text.ToStringBuilder] chain. */
class ValueHolder {
    @JvmField var name: String? = null
    @JvmField var value: Any? = null
    @JvmField var next: ValueHolder? = null
}
