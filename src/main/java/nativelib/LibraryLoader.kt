/*
 * Abstracts loading a native library by name, with a Boolean result.
 */
package nativelib

/** Loads a native library by name. */
interface LibraryLoader {
    fun loadLibrary(libraryName: String): Boolean
}
