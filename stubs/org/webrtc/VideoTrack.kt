// Stand-in for WebRTC's VideoTrack: keeps the sinks added to it.
package org.webrtc

class VideoTrack(id: String) : MediaStreamTrack(id, "video") {
    @JvmField val sinks = ArrayList<VideoSink>()

    fun addSink(sink: VideoSink) {
        // Keeps duplicates; WebRTC ignores a sink already added.
        sinks.add(sink)
    }
}
