/*
 * Implementations are chosen per image kind. decode's result is nullable, so callers must handle
 * null.
 */
package decoders

import decodeoptions.DecodingOptions
import images.DecodedResult
import images.EncodedImageData
import images.QualityLevel

/** Decodes one kind of encoded image. */
interface EncodedImageDecoder {
    fun decode(encodedImage: EncodedImageData, length: Int, qualityInfo: QualityLevel, options: DecodingOptions): DecodedResult?
}
