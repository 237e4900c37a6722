/*
 * Singleton returning NativeStatement's reflected type through typeOf on each call.
 */
package expo.modules.sqlite

import kotlin.reflect.KType
import kotlin.reflect.typeOf

object SQLiteModuleAsyncFunctionType7 : () -> KType {
  override fun invoke() = typeOf<NativeStatement>()
}
