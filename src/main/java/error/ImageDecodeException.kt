/*
 * Unchecked exception carrying an optional message plus its related encoded image.
 */
package error

import image.EncodedImage

class ImageDecodeException(message: String?, val encodedImage: EncodedImage) : RuntimeException(message)
