// Stand-in for SoLoader's DirectorySoSource (shortened): libraries in directory a.
package com.facebook.soloader

import java.io.File

open class e_2(@JvmField val a: File) : A_2() {
    override fun b(): String = javaClass.simpleName + "[" + a + "]"
}
