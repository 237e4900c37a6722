// Stand-in for react-native-webrtc's peer connection observer state: tracks, stream tags and adapters of one connection.
package com.oney.WebRTCModule

import org.webrtc.MediaStream
import org.webrtc.MediaStreamTrack
import org.webrtc.PeerConnection

class PeerConnectionInfo(@JvmField val pcId: Int, @JvmField val peerConnection: PeerConnection, @JvmField val eventEmitter: WebRTCModule) {
    @JvmField val tracksById = HashMap<String, MediaStreamTrack>()
    @JvmField val streamIds = HashMap<String, String>()
    @JvmField val streams = HashMap<String, MediaStream>()
    @JvmField val adapters = VideoTrackAdapters(pcId, eventEmitter)
    private var transceiverOrder = 0

    fun nextTransceiverOrder(): Int = transceiverOrder++
}
