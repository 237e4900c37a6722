/*
 * Zero-argument function object producing the KType describing NativeDatabase.
 */
package expo.modules.sqlite

import kotlin.reflect.KType
import kotlin.reflect.typeOf

object SQLiteModuleAsyncFunctionType8 : () -> KType {
  override fun invoke() = typeOf<NativeDatabase>()
}
