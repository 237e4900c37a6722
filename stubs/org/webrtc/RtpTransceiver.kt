// Stand-in for WebRTC's RtpTransceiver: its receiver and media id.
package org.webrtc

class RtpTransceiver(@JvmField val receiver: RtpReceiver, @JvmField val mid: String?)
