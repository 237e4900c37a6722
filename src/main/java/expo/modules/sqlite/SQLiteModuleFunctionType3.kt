/*
 * Produces the KType of Map with String keys and non-null Any values.
 */
package expo.modules.sqlite

import kotlin.reflect.KType
import kotlin.reflect.typeOf

object SQLiteModuleFunctionType3 : () -> KType {
  override fun invoke() = typeOf<Map<String, Any>>()
}
