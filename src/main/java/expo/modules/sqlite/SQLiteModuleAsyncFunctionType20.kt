/*
 * Callable object yielding the reflected KType of NativeDatabase, with no arguments.
 */
package expo.modules.sqlite

import kotlin.reflect.KType
import kotlin.reflect.typeOf

object SQLiteModuleAsyncFunctionType20 : () -> KType {
  override fun invoke() = typeOf<NativeDatabase>()
}
