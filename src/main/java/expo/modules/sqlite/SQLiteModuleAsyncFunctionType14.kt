/*
 * Returns the reflected KType of NativeDatabase each time this singleton is called.
 */
package expo.modules.sqlite

import kotlin.reflect.KType
import kotlin.reflect.typeOf

object SQLiteModuleAsyncFunctionType14 : () -> KType {
  override fun invoke() = typeOf<NativeDatabase>()
}
