/*
 * Function object whose call produces NativeStatement's KType through typeOf.
 */
package expo.modules.sqlite

import kotlin.reflect.KType
import kotlin.reflect.typeOf

object SQLiteModuleFunctionType18 : () -> KType {
  override fun invoke() = typeOf<NativeStatement>()
}
