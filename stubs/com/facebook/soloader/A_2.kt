// Stand-in for SoLoader's SoSource (shortened): a place native libraries are loaded from.
package com.facebook.soloader

abstract class A_2 {
    /** The source's name for logs. */
    abstract fun b(): String
}
