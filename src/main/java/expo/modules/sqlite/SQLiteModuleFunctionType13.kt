/*
 * Zero-argument callable yielding NativeStatement's KType, computed with typeOf.
 */
package expo.modules.sqlite

import kotlin.reflect.KType
import kotlin.reflect.typeOf

object SQLiteModuleFunctionType13 : () -> KType {
  override fun invoke() = typeOf<NativeStatement>()
}
