// Stand-in for Media3's Mp3Extractor: the ID3 frames an MP3 needs (comments, "COM"/"COMM").
package androidx.media3.extractor.mp3

class Mp3Extractor private constructor() {
    companion object {
        @JvmStatic
        fun b(majorVersion: Int, id0: Int, id1: Int, id2: Int, id3: Int): Boolean =
            id0 == 'C'.code && id1 == 'O'.code && id2 == 'M'.code && (id3 == 'M'.code || majorVersion == 2)
    }
}
