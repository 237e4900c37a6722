/*
 * Observers live in a LinkedHashMap, so they are iterated in the order they were added.
 */
package encoder

/** Observers of an encoder value, each with the executor it is notified on. */
class ObserverRegistry {
    @JvmField val observers = LinkedHashMap<Any?, Any?>()
}
