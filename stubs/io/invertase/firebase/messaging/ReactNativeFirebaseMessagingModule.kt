// Stand-in for React Native Firebase's messaging module, as the React Native host loads it.
package io.invertase.firebase.messaging

import com.facebook.react.bridge.BaseJavaModule
import com.facebook.react.bridge.ReactApplicationContext

class ReactNativeFirebaseMessagingModule(context: ReactApplicationContext) : BaseJavaModule(context)
