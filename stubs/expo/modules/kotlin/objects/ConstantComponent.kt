// Stand-in for Expo's ConstantComponent: a named constant whose value a getter supplies.
package expo.modules.kotlin.objects

class ConstantComponent(name: String, @JvmField val getter: () -> Any?) {
    companion object {
        /** The constant's JavaScript getter: reads the value afresh on each call. */
        @JvmStatic fun a(component: ConstantComponent): Any? = component.getter()
    }
}
