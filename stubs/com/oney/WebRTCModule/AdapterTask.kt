// Stand-in for react-native-webrtc's mute check: a track with no frames since the last run is muted.
package com.oney.WebRTCModule

import java.util.TimerTask

class AdapterTask(private val adapter: TrackAdapter) : TimerTask() {
    override fun run() {
        val muted = adapter.frameCount.getAndSet(0) == 0
        if (muted != adapter.muted) {
            adapter.muted = muted
            adapter.adapters.onMuteChanged(adapter.trackId, muted)
        }
    }
}
