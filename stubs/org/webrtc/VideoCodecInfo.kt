// Stand-in for WebRTC's VideoCodecInfo: codec name and parameters.
package org.webrtc

class VideoCodecInfo(@JvmField val name: String, @JvmField val params: Map<String, String>)
