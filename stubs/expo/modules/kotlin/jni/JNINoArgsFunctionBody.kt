// Stand-in for Expo's JNINoArgsFunctionBody: a native function body JavaScript calls without arguments.
package expo.modules.kotlin.jni

fun interface JNINoArgsFunctionBody {
    fun invoke(): Any?
}
