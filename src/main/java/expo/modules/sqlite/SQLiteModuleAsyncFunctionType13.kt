/*
 * Callable singleton producing the KType for NativeStatement whenever it is invoked.
 */
package expo.modules.sqlite

import kotlin.reflect.KType
import kotlin.reflect.typeOf

object SQLiteModuleAsyncFunctionType13 : () -> KType {
  override fun invoke() = typeOf<NativeStatement>()
}
