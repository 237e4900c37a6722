/*
 * Singleton callable whose result is the KType for a non-nullable Boolean.
 */
package expo.modules.sqlite

import kotlin.reflect.KType
import kotlin.reflect.typeOf

object SQLiteModuleFunctionType5 : () -> KType {
  override fun invoke() = typeOf<Boolean>()
}
