/*
 * Looks up applied configs by update id under the map's own monitor. An absent id gives null.
 */
package config

/** The session configs the camera control applied, by the session update id that applied them. */
class SessionConfig {
    @JvmField val byUpdateId = HashMap<Long, Any?>()

    // The config in force once the update with this id has reached the camera; null if unknown.
    fun resolve(updateId: Long): Any? = synchronized(byUpdateId) { byUpdateId[updateId] }
}
