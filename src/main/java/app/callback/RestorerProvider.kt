/*
 * Supplies a Bundle to a saved-state registry in one of two modes. Mode 1 registers itself under
 * the restarter key at construction and saves the names collected in its set. Mode 0 calls the
 * activity's getDelegate and returns an empty bundle.
 */
package app.callback

import android.os.Bundle
import java.util.ArrayList
import java.util.LinkedHashSet
import savedstate.SavedStateProvider
import savedstate.SavedStateRegistry

/**
 * Saved-state provider that either serves an activity ([mode] 0) or records the
 * classes to restore for the registry restarter ([mode] 1).
 */
class RestorerProvider private constructor(@JvmField val mode: Int, @JvmField val value: Any?) : SavedStateProvider {

    constructor(registry: SavedStateRegistry) : this(1, LinkedHashSet<String>()) {
        registry.registerProvider("androidx.savedstate.Restarter", this)
    }

    constructor(activity: DelegateActivity?) : this(0, activity)

    override fun saveState(): Bundle {
        when (mode) {
            0 -> {
                val bundle = Bundle()
                (value as DelegateActivity).getDelegate()
                return bundle
            }
            else -> {
                val bundle = Bundle()
                // The set is copied into a new list, so insertion order is kept and later
                // additions do not change the saved bundle.
                bundle.putStringArrayList("classes_to_restore", ArrayList<String>(value as LinkedHashSet<String>))
                return bundle
            }
        }
    }
}
