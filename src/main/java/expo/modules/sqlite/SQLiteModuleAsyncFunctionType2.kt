/*
 * Singleton function that hands back NativeDatabase's KType when invoked.
 */
package expo.modules.sqlite

import kotlin.reflect.KType
import kotlin.reflect.typeOf

object SQLiteModuleAsyncFunctionType2 : () -> KType {
  override fun invoke() = typeOf<NativeDatabase>()
}
