// Stand-in for Expo's ObjectConstructor: makes one new instance of a type.
package expo.modules.kotlin.allocators

fun interface ObjectConstructor<T> {
    fun construct(): T
}
