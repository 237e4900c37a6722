/*
 * A unit of database work that returns any result; its argument is untyped.
 */
package app.eventstore

/** Work run against the store's database, usually inside a transaction. */
interface StoreFunction {
    fun applyTo(database: Any?): Any?
}
