/*
 * Yields the KType for a map from String keys to ByteArray values, arguments included.
 */
package expo.modules.sqlite

import kotlin.reflect.KType
import kotlin.reflect.typeOf

object SQLiteModuleAsyncFunctionType4 : () -> KType {
  override fun invoke() = typeOf<Map<String, ByteArray>>()
}
