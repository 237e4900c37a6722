/*
 * Function object giving NativeStatement's Kotlin reflection type on every call.
 */
package expo.modules.sqlite

import kotlin.reflect.KType
import kotlin.reflect.typeOf

object SQLiteModuleFunctionType10 : () -> KType {
  override fun invoke() = typeOf<NativeStatement>()
}
