/*
 * Shows that a CacheEntry samples its file's modification time once, at construction: later
 * changes to the file are not seen, a file missing at that moment reads as 0 for good, and size
 * stays at -1.
 */
package cache

import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CacheEntryTest {
    @get:Rule val tmp = TemporaryFolder()

    @Test
    fun lastModifiedIsReadOnceFromTheFile() {
        val file = tmp.newFile("a.cnt")
        file.setLastModified(1_000_000L)
        val entry = CacheEntry("a", file)
        assertEquals(1_000_000L, entry.lastModified)
        file.setLastModified(2_000_000L)
        assertEquals(1_000_000L, entry.lastModified)
        assertEquals(-1L, entry.size)
    }

    @Test
    fun missingFileReadsAsZeroAndStaysZero() {
        // The file is not created until after the entry exists.
        val file = File(tmp.root, "later.cnt")
        val entry = CacheEntry("later", file)
        assertEquals(0L, entry.lastModified)
        file.writeText("x")
        assertEquals(0L, entry.lastModified)
    }
}
