/*
 * create returns a non-null Any, as its Kotlin return type requires.
 */
package factory

/** Makes a new object per call. */
interface ObjectFactory {
    fun create(): Any
}
