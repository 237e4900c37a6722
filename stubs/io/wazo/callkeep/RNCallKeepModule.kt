// Stand-in for CallKeep's React Native module: one instance for the process.
package io.wazo.callkeep

import com.facebook.react.bridge.BaseJavaModule
import com.facebook.react.bridge.ReactApplicationContext

class RNCallKeepModule private constructor(context: ReactApplicationContext) : BaseJavaModule(context) {
    companion object {
        private var instance: RNCallKeepModule? = null

        @JvmStatic
        fun getInstance(context: ReactApplicationContext, realContext: Boolean): RNCallKeepModule =
            instance ?: RNCallKeepModule(context).also { instance = it }
    }
}
