// Stand-in for WebRTC's PeerConnection: its transceivers and local description.
package org.webrtc

class PeerConnection {
    @JvmField val transceivers = ArrayList<RtpTransceiver>()
    @JvmField var localDescription: SessionDescription? = null
}
