/*
 * Returns the reflected KType for NativeDatabase each time this object is invoked.
 */
package expo.modules.sqlite

import kotlin.reflect.KType
import kotlin.reflect.typeOf

object SQLiteModuleFunctionType11 : () -> KType {
  override fun invoke() = typeOf<NativeDatabase>()
}
