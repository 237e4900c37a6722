// Stand-in for Expo's ObjectConstructorFactory: the constructor bodies it hands out, by source.
package expo.modules.kotlin.allocators

import java.lang.reflect.Constructor
import kotlin.reflect.KFunction

class ObjectConstructorFactory {
    companion object {
        /** Through a Java no-argument constructor. */
        @JvmStatic fun a(constructor: Constructor<*>): Any? = constructor.newInstance()

        /** Through an allocator that skips constructors. */
        @JvmStatic fun b(allocator: UnsafeAllocator<*>): Any? = allocator.newInstance()

        /** Through a Kotlin constructor whose parameters all have defaults. */
        @JvmStatic fun c(constructor: KFunction<*>): Any? = constructor.callBy(emptyMap())
    }
}
