/*
 * Zero-argument function object yielding the KType of NativeDatabase.
 */
package expo.modules.sqlite

import kotlin.reflect.KType
import kotlin.reflect.typeOf

object SQLiteModuleFunctionType2 : () -> KType {
  override fun invoke() = typeOf<NativeDatabase>()
}
