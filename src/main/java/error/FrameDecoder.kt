/*
 * Turns an encoded frame, its byte length, a quality and decode options into a decoded image.
 */
package error

import images.DecodedImage
import images.EncodedFrame
import images.FrameQuality
import options.DecodeOptions

/** Decodes an encoded frame into an image. */
interface FrameDecoder {
    fun decode(encodedImage: EncodedFrame, length: Int, quality: FrameQuality, options: DecodeOptions): DecodedImage
}
