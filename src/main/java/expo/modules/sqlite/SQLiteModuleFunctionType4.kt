/*
 * Returns a KType for String-to-ByteArray maps, keeping both type arguments.
 */
package expo.modules.sqlite

import kotlin.reflect.KType
import kotlin.reflect.typeOf

object SQLiteModuleFunctionType4 : () -> KType {
  override fun invoke() = typeOf<Map<String, ByteArray>>()
}
