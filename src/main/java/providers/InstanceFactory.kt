/*
 * Single-method interface whose create call supplies the object a registry returns.
 */
package providers

/** Makes the instance a registry hands out. */
fun interface InstanceFactory {
    fun create(): Any
}
