/*
 * Zero-argument function object; each invocation yields the KType describing NativeDatabase via
 * typeOf.
 */
package expo.modules.sqlite

import kotlin.reflect.KType
import kotlin.reflect.typeOf

object SQLiteModuleAsyncFunctionType11 : () -> KType {
  override fun invoke() = typeOf<NativeDatabase>()
}
