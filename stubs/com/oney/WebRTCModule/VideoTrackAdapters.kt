// Stand-in for react-native-webrtc's video track adapters: one mute detector per remote video track.
package com.oney.WebRTCModule

import com.facebook.react.bridge.Arguments
import java.util.Timer

class VideoTrackAdapters(@JvmField val pcId: Int, @JvmField val eventEmitter: WebRTCModule) {
    @JvmField val adaptersByTrackId = HashMap<String, TrackAdapter>()
    @JvmField val timer = Timer("VideoTrackMutedTimer", true)

    /** Tells JavaScript that the track's frames stopped (muted) or came back. */
    fun onMuteChanged(trackId: String, muted: Boolean) {
        val params = Arguments.createMap()
        params.putInt("pcId", pcId)
        params.putString("trackId", trackId)
        params.putString("muted", muted.toString())
        eventEmitter.sendEvent("mediaStreamTrackMuteChanged", params)
    }
}
