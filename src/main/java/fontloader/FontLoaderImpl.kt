package fontloader

/** The font loader that asks a font provider for the emoji font. */
typealias FontLoaderImpl = app.fontrequest.FontRequestMetadataLoader
