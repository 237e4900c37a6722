/*
 * Zero-argument callable returning the Kotlin reflection type for NativeStatement.
 */
package expo.modules.sqlite

import kotlin.reflect.KType
import kotlin.reflect.typeOf

object SQLiteModuleAsyncFunctionType19 : () -> KType {
  override fun invoke() = typeOf<NativeStatement>()
}
