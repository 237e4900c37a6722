// Stand-in for React Native Firebase's utils module, as the React Native host loads it.
package io.invertase.firebase.utils

import com.facebook.react.bridge.BaseJavaModule
import com.facebook.react.bridge.ReactApplicationContext

class ReactNativeFirebaseUtilsModule(context: ReactApplicationContext) : BaseJavaModule(context)
