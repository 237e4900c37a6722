package gif

/** Loads the frames of a GIF through its decoder. */
class GifFrameLoader(val gifDecoder: GifDecoder)
