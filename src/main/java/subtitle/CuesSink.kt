/*
 * Single-method sink that receives each batch of timed cues.
 */
package subtitle

import androidx.media3.extractor.text.CuesWithTiming

/** Receives the cues a subtitle parser produces. */
fun interface CuesSink {
    fun onCues(cues: CuesWithTiming)
}
