/*
 * Tests a DiskLruCache entry's editor bookkeeping against real files in a temporary folder. Each
 * entry is built by writing its clean files, marking it readable and putting it in the cache's
 * lruEntries map, so openEditor finds the state of a stored entry.
 */
package disk.cache

import kotlinx.coroutines.Dispatchers
import okio.FileSystem
import okio.Path
import okio.Path.Companion.toOkioPath
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

class DiskCacheEntryTest {
    @get:Rule val tmp = TemporaryFolder()
    /**
     * Lazy so the temporary folder rule has created its root before the cache reads it.
     */
    private val cache by lazy { DiskLruCache(1024, FileSystem.SYSTEM, tmp.root.toOkioPath(), Dispatchers.IO) }

    private fun entry(key: String) = CacheEntry(cache, key).also { e ->
        e.cleanFiles.forEach { (it as Path).toFile().writeText("v") }
        e.readable = true
        cache.lruEntries[key] = e
    }

    private fun names(files: List<*>) = files.map { (it as Path).name }

    @Test
    fun editorOpensOverCleanFilesAndItsHandleClosesIt() {
        val e = entry("abc")
        // Clean and dirty file names are the key plus a .N suffix per value, two values here, the
        // dirty ones ending in .tmp.
        assertEquals(listOf("abc.0", "abc.1"), names(e.cleanFiles))
        assertEquals(listOf("abc.0.tmp", "abc.1.tmp"), names(e.dirtyFiles))
        val handle = EditorHandle(e.openEditor()!!)
        assertEquals(1, e.openCount)
        // Closing the handle twice drops the open count only once, and a live entry stays in the
        // map.
        handle.close()
        handle.close()
        assertEquals(0, e.openCount)
        assertTrue(cache.lruEntries.containsKey("abc"))
    }

    @Test
    fun refusesUnreadableBusyOrZombieEntries() {
        val e = entry("k")
        // An unreadable entry, an editor already set, or the zombie flag each makes openEditor
        // return null without counting an open.
        e.readable = false
        assertNull(e.openEditor())
        e.readable = true
        e.currentEditor = EntryEditor(e)
        assertNull(e.openEditor())
        e.currentEditor = null
        e.zombie = true
        assertNull(e.openEditor())
        assertEquals(0, e.openCount)
    }

    @Test
    fun missingCleanFileDropsTheEntryAndItsFiles() {
        val e = entry("gone")
        (e.cleanFiles[1] as Path).toFile().delete()
        // With one clean file gone, openEditor returns null, removes the entry from the map and
        // deletes the remaining clean file.
        assertNull(e.openEditor())
        assertFalse(cache.lruEntries.containsKey("gone"))
        assertFalse((e.cleanFiles[0] as Path).toFile().exists())
    }

    @Test
    fun zombieIsRemovedWhenItsLastEditorCloses() {
        val e = entry("z")
        val first = e.openEditor()!!
        val second = e.openEditor()!!
        // Removing an entry that still has open editors marks it zombie but keeps it in the map
        // until the last of them closes, which then removes it and its files.
        cache.removeEntry(e)
        assertTrue(e.zombie)
        first.close()
        assertTrue(cache.lruEntries.containsKey("z"))
        second.close()
        assertFalse(cache.lruEntries.containsKey("z"))
        assertFalse((e.cleanFiles[0] as Path).toFile().exists())
    }
}
