// Stand-in for WebRTC's RtpReceiver: id and the track it receives.
package org.webrtc

class RtpReceiver(private val id: String, private val track: MediaStreamTrack) {
    fun id(): String = id

    fun track(): MediaStreamTrack = track
}
