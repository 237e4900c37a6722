// Stand-in for WebRTC's VideoDecoderFactory.
package org.webrtc

interface VideoDecoderFactory {
    fun getSupportedCodecs(): Array<VideoCodecInfo>

    fun createDecoder(info: VideoCodecInfo): VideoDecoder?
}
