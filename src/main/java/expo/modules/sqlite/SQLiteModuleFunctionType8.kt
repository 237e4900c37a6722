/*
 * Callable singleton producing the KType that describes NativeDatabase, with no arguments.
 */
package expo.modules.sqlite

import kotlin.reflect.KType
import kotlin.reflect.typeOf

object SQLiteModuleFunctionType8 : () -> KType {
  override fun invoke() = typeOf<NativeDatabase>()
}
