// Stand-in for react-native-webrtc's track adapter: counts the frames of one video track.
package com.oney.WebRTCModule

import org.webrtc.VideoFrame
import org.webrtc.VideoSink
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicInteger

class TrackAdapter(@JvmField val adapters: VideoTrackAdapters, @JvmField val trackId: String) : VideoSink {
    @JvmField val frameCount = AtomicInteger()
    @JvmField var muted = false
    @JvmField var disposed = false
    @JvmField var timerTask: TimerTask? = null

    override fun onFrame(frame: VideoFrame) {
        frameCount.incrementAndGet()
    }
}
