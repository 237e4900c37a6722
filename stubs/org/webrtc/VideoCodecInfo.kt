// Stand-in for WebRTC's VideoCodecInfo: codec name and parameters.
package org.webrtc

class VideoCodecInfo(@JvmField val name: String, params: Map<String, String>)
