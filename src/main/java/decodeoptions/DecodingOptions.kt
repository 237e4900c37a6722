package decodeoptions

/** How an image is decoded. */
typealias DecodingOptions = options.DecodeOptions
