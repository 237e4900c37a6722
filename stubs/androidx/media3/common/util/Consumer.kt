// Stand-in for Media3's Consumer.
package androidx.media3.common.util

fun interface Consumer<T> {
    fun accept(value: T)
}
