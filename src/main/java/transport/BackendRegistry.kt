/*
 * Delegates each lookup by name to the holder's backend factory.
 */
package transport

import app.holder.MultiRoleHolder

/** Finds a backend by name through the manifest lookup of [holder]. */
class BackendRegistry(private val holder: MultiRoleHolder) {
    fun find(name: String): Any? = holder.getBackendFactory(name)
}
