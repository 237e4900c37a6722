/*
 * get returns the first quirk that is an instance of the class, cast to it, or null when none
 * matches.
 */
package quirks

import androidx.camera.core.impl.Quirk

/** The quirks that apply to this device, looked up by class. */
class Quirks(@JvmField val all: List<Quirk>) {
    fun <T> get(type: Class<T>): T? = all.firstOrNull { type.isInstance(it) }?.let { type.cast(it) }
}
