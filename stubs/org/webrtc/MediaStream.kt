// Stand-in for WebRTC's MediaStream: an id with its video and audio tracks.
package org.webrtc

class MediaStream(private val id: String) {
    @JvmField val videoTracks = ArrayList<VideoTrack>()
    @JvmField val audioTracks = ArrayList<AudioTrack>()

    fun getId(): String = id
}
