/*
 * The stored code, not the ordinal, identifies a reason in the database.
 */
package app.metrics

/** Why events were dropped; [code] is what log_event_dropped.reason stores. */
enum class DropReason(@JvmField val code: Int) {
    MESSAGE_TOO_OLD(1), INVALID_PAYLOD(5)
}
