/*
 * Callable object returning the reflected Kotlin type of NativeStatement, taking no input.
 */
package expo.modules.sqlite

import kotlin.reflect.KType
import kotlin.reflect.typeOf

object SQLiteModuleFunctionType16 : () -> KType {
  override fun invoke() = typeOf<NativeStatement>()
}
