/*
 * Function object supplying NativeStatement's KType, built by typeOf on every invocation.
 */
package expo.modules.sqlite

import kotlin.reflect.KType
import kotlin.reflect.typeOf

object SQLiteModuleAsyncFunctionType17 : () -> KType {
  override fun invoke() = typeOf<NativeStatement>()
}
