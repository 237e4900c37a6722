/*
 * Function object returning NativeStatement's reflected type on each invocation.
 */
package expo.modules.sqlite

import kotlin.reflect.KType
import kotlin.reflect.typeOf

object SQLiteModuleFunctionType7 : () -> KType {
  override fun invoke() = typeOf<NativeStatement>()
}
