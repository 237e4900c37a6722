/*
 * Generic handle whose get returns the loaded value of type T.
 */
package engine

/** A loaded resource. */
interface Resource<T> {
    fun get(): T
}
