// Stand-in for WebRTC's VideoProcessor: gets captured frames and hands them to its sink.
package org.webrtc

interface VideoProcessor {
    fun onFrameCaptured(frame: VideoFrame)

    fun setSink(sink: VideoSink?)

    fun onCapturerStarted(isScreenCapture: Boolean)

    fun onCapturerStopped()
}
