/*
 * A single loading call whose result arrives through the given callback.
 */
package fontloader

import app.emoji.MetadataLoaderCallback

/** Loads emoji metadata and tells [MetadataLoaderCallback] the outcome. */
interface FontLoader {
    fun load(callback: MetadataLoaderCallback)
}
