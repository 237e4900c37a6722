// Stand-in for WebRTC's SurfaceTextureHelper: the named capture thread's texture helper.
package org.webrtc

class SurfaceTextureHelper(threadName: String)
