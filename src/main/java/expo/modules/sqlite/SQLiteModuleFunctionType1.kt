/*
 * Callable singleton that returns the KType of NativeStatement when invoked.
 */
package expo.modules.sqlite

import kotlin.reflect.KType
import kotlin.reflect.typeOf

object SQLiteModuleFunctionType1 : () -> KType {
  override fun invoke() = typeOf<NativeStatement>()
}
