// Stand-in for WebRTC's AudioTrack.
package org.webrtc

class AudioTrack(id: String) : MediaStreamTrack(id, "audio")
