// Stand-in for Media3's FlagSet: the event flags of one listener iteration.
package androidx.media3.common

class FlagSet(@JvmField val flags: IntArray) {
    fun contains(flag: Int): Boolean = flag in flags
}
