// Stand-in for WebRTC's VideoDecoder: the software decoder of one codec.
package org.webrtc

class VideoDecoder(@JvmField val codec: VideoCodecInfo)
