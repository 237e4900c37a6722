package emoji

/** Told when the emoji font and its metadata are loaded, or why they are not. */
typealias FontCallback = app.emoji.MetadataLoaderCallback
