package resourcescompat

import android.util.TypedValue

/** Shared scratch value for resource lookups. */
object ResourceValues {
    @JvmField val tempValue = TypedValue()
}
