// Stand-in for React Native Firebase's app module, as the React Native host loads it.
package io.invertase.firebase.app

import com.facebook.react.bridge.BaseJavaModule
import com.facebook.react.bridge.ReactApplicationContext

class ReactNativeFirebaseAppModule(context: ReactApplicationContext) : BaseJavaModule(context)
