// Stand-in for react-native-webrtc's screen-capture request (shortened name): its promise and request code.
package com.oney.WebRTCModule

import com.facebook.react.bridge.Promise

class o_2(@JvmField val e: Promise) {
    companion object {
        // Request code of the screen-capture permission activity.
        const val h = 1
    }
}
