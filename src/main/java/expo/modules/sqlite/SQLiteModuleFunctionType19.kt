/*
 * Returns NativeDatabase's reflected KType whenever this singleton function is called.
 */
package expo.modules.sqlite

import kotlin.reflect.KType
import kotlin.reflect.typeOf

object SQLiteModuleFunctionType19 : () -> KType {
  override fun invoke() = typeOf<NativeDatabase>()
}
