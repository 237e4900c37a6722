// Stand-in for Expo's Module: a native module described by its definition; the Expo host gives it
// its runtime context.
package expo.modules.kotlin.modules

import expo.modules.kotlin.RuntimeContext

abstract class Module {
    lateinit var runtimeContext: RuntimeContext

    abstract fun definition(): ModuleDefinitionData
}
