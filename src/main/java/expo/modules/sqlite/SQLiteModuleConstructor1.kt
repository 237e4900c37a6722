/*
 * Builds a new NativeStatement per call, ignoring every element of the argument array.
 */
package expo.modules.sqlite

object SQLiteModuleConstructor1 : (Array<Any?>) -> Any {
  override fun invoke(it: Array<Any?>) = NativeStatement()
}
