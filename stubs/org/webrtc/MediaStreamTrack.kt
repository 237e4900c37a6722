// Stand-in for WebRTC's MediaStreamTrack: id and kind ("audio" or "video").
package org.webrtc

open class MediaStreamTrack(private val id: String, private val kind: String) {
    fun id(): String = id

    fun kind(): String = kind
}
