/*
 * Single-method hook for work run with a database or cursor input.
 */
package persistence

/** Work run against the store's database (or a cursor) that yields a value. */
interface StoreFunction {
    fun apply(input: Any?): Any?
}
