// Stand-in for react-native-webrtc's module, as the React Native host loads it.
package com.oney.WebRTCModule

import com.facebook.react.bridge.BaseJavaModule
import com.facebook.react.bridge.ReactApplicationContext

class WebRTCModule(context: ReactApplicationContext) : BaseJavaModule(context)
