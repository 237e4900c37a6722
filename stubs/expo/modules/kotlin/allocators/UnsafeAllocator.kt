// Stand-in for Expo's UnsafeAllocator: makes an instance of a class without running a constructor.
package expo.modules.kotlin.allocators

fun interface UnsafeAllocator<T> {
    fun newInstance(): T

    companion object {
        /** Allocates through sun.misc.Unsafe, which leaves every field at its default. */
        @JvmStatic fun c(clazz: Class<*>): Any? {
            val unsafeClass = Class.forName("sun.misc.Unsafe")
            val field = unsafeClass.getDeclaredField("theUnsafe")
            field.isAccessible = true
            return unsafeClass.getMethod("allocateInstance", Class::class.java).invoke(field.get(null), clazz)
        }
    }
}
