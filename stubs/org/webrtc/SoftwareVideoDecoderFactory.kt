// Stand-in for WebRTC's software decoder factory: VP8, VP9 and AV1, decoders only for those.
package org.webrtc

class SoftwareVideoDecoderFactory : VideoDecoderFactory {
    override fun getSupportedCodecs(): Array<VideoCodecInfo> =
        arrayOf("VP8", "VP9", "AV1").map { VideoCodecInfo(it, emptyMap()) }.toTypedArray()

    override fun createDecoder(info: VideoCodecInfo): VideoDecoder? =
        if (getSupportedCodecs().any { it.name.equals(info.name, ignoreCase = true) }) VideoDecoder(info) else null
}
