/*
 * Singleton function handing back the KType that describes NativeDatabase.
 */
package expo.modules.sqlite

import kotlin.reflect.KType
import kotlin.reflect.typeOf

object SQLiteModuleFunctionType14 : () -> KType {
  override fun invoke() = typeOf<NativeDatabase>()
}
