// Stand-in for SoLoader: loads a native library through the system loader.
package com.facebook.soloader

object SoLoader {
    /** Loads libraryName with the given flags; true once loaded, UnsatisfiedLinkError when it cannot be. */
    @JvmStatic
    fun n(flags: Int, libraryName: String): Boolean {
        // flags are ignored here, and SoLoader's own library sources are never searched.
        System.loadLibrary(libraryName)
        return true
    }
}
