/*
 * Builds an exception without throwing it. Its message lists what the iterator still holds and
 * uses those elements up, for example "got: [1, 2]".
 */
package cameracore

/** Errors for collections holding what they should not. */
object Casts {
    @JvmStatic
    fun unexpectedElement(iterator: Iterator<*>): IllegalArgumentException {
        val rest = ArrayList<Any?>()
        iterator.forEachRemaining { rest.add(it) }
        return IllegalArgumentException("expected no elements but got: $rest")
    }
}
