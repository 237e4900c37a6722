/*
 * Function object whose invocation returns the non-nullable Boolean KType.
 */
package expo.modules.sqlite

import kotlin.reflect.KType
import kotlin.reflect.typeOf

object SQLiteModuleAsyncFunctionType5 : () -> KType {
  override fun invoke() = typeOf<Boolean>()
}
