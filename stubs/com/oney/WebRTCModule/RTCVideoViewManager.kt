// Stand-in for react-native-webrtc's video view manager, as the React Native host loads it.
package com.oney.WebRTCModule

import android.view.View
import com.facebook.react.uimanager.ViewManager

class RTCVideoViewManager : ViewManager<View, Any>()
