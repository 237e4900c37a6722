// Stand-in for the Expo module host: registers modules by their definition's name and gives each
// the runtime context of the React host.
package expo.modules.kotlin

import com.facebook.react.bridge.ReactContext
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinitionData

class ModuleRegistry(reactContext: ReactContext?, modules: List<Module>) {
    val definitions: Map<String, ModuleDefinitionData> = modules.associate { module ->
        module.runtimeContext = RuntimeContext(reactContext)
        module.definition().let { it.name to it }
    }
}
