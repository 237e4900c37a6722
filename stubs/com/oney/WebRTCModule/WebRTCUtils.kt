// Stand-in for react-native-webrtc's WebRTCUtils: describes tracks, receivers and transceivers for JavaScript.
package com.oney.WebRTCModule

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import org.webrtc.MediaStreamTrack
import org.webrtc.RtpReceiver
import org.webrtc.RtpTransceiver

object WebRTCUtils {
    @JvmStatic
    fun trackInfo(pcId: Int, track: MediaStreamTrack): WritableMap {
        val map = Arguments.createMap()
        map.putInt("peerConnectionId", pcId)
        map.putString("id", track.id())
        map.putString("kind", track.kind())
        return map
    }

    @JvmStatic
    fun receiverInfo(pcId: Int, receiver: RtpReceiver): WritableMap {
        val map = Arguments.createMap()
        map.putString("id", receiver.id())
        map.putMap("track", trackInfo(pcId, receiver.track()))
        return map
    }

    @JvmStatic
    fun transceiverInfo(pcId: Int, transceiver: RtpTransceiver): WritableMap {
        val map = Arguments.createMap()
        map.putString("mid", transceiver.mid)
        map.putMap("receiver", receiverInfo(pcId, transceiver.receiver))
        return map
    }
}
