/*
 * Singleton function object whose call returns the reflected Kotlin type of NativeStatement.
 */
package expo.modules.sqlite

import kotlin.reflect.KType
import kotlin.reflect.typeOf

object SQLiteModuleAsyncFunctionType10 : () -> KType {
  override fun invoke() = typeOf<NativeStatement>()
}
