// Stand-in for Media3's Id3Decoder: which ID3 frames to decode.
package androidx.media3.extractor.metadata.id3

class Id3Decoder private constructor() {
    fun interface FramePredicate {
        fun evaluate(majorVersion: Int, id0: Int, id1: Int, id2: Int, id3: Int): Boolean
    }

    companion object {
        // Decodes every frame.
        @JvmStatic fun a(majorVersion: Int, id0: Int, id1: Int, id2: Int, id3: Int): Boolean = true
    }
}
