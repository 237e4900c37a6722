// Stand-in for Media3's ReorderingBufferQueue: where reordered samples are handed out.
package androidx.media3.container

import androidx.media3.common.util.ParsableByteArray

class ReorderingBufferQueue private constructor() {
    fun interface OutputConsumer {
        fun consume(presentationTimeUs: Long, data: ParsableByteArray)
    }
}
