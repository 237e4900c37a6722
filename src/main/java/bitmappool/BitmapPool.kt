package bitmappool

/** A pool of bitmaps for reuse. */
interface BitmapPool
