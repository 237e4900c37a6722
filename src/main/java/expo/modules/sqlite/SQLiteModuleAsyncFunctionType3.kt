/*
 * Returns a KType for a String-keyed map of non-null Any values, keeping those type arguments.
 */
package expo.modules.sqlite

import kotlin.reflect.KType
import kotlin.reflect.typeOf

object SQLiteModuleAsyncFunctionType3 : () -> KType {
  override fun invoke() = typeOf<Map<String, Any>>()
}
