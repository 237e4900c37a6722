// Stand-in for Expo's module definition DSL: keeps the module's name and each async function by
// name, so the host (or a test) can call it as JavaScript would.
package expo.modules.kotlin.modules

class ModuleDefinitionData(val name: String, val asyncFunctions: Map<String, (List<Any?>) -> Any?>) {
    fun callAsync(function: String, vararg args: Any?): Any? =
        asyncFunctions.getValue(function)(args.toList())
}

class ModuleDefinitionBuilder {
    private var name = ""
    private val asyncFunctions = LinkedHashMap<String, (List<Any?>) -> Any?>()

    fun Name(name: String) {
        this.name = name
    }

    @Suppress("UNCHECKED_CAST")
    fun <P0, R> AsyncFunction(name: String, body: (P0) -> R) {
        asyncFunctions[name] = { args -> body(args[0] as P0) }
    }

    fun build() = ModuleDefinitionData(name, asyncFunctions)
}

fun ModuleDefinition(block: ModuleDefinitionBuilder.() -> Unit): ModuleDefinitionData =
    ModuleDefinitionBuilder().apply(block).build()
