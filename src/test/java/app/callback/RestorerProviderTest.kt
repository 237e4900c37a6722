/*
 * Checks that RestorerProvider registers under the Restarter key and saves its class names as a
 * string list in insertion order, with repeats removed. It also checks that the activity form
 * saves an empty bundle.
 */
package app.callback

import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import savedstate.SavedStateRegistry

@RunWith(RobolectricTestRunner::class)
class RestorerProviderTest {
    @Test
    fun restarterSavesClassNamesInOrderWithoutRepeats() {
        val registry = SavedStateRegistry()
        val provider = RestorerProvider(registry)
        assertSame(provider, registry.providers["androidx.savedstate.Restarter"])
        @Suppress("UNCHECKED_CAST")
        (provider.value as MutableSet<String>).addAll(listOf("b.Second", "a.First", "b.Second"))
        val saved = registry.providers.getValue("androidx.savedstate.Restarter").saveState()
        assertEquals(arrayListOf("b.Second", "a.First"), saved.getStringArrayList("classes_to_restore"))
    }

    @Test
    fun activityModeGivesAnEmptyBundle() {
        assertTrue(RestorerProvider(DelegateActivity()).saveState().isEmpty)
    }
}
