// Stand-in for Media3's AudioRendererEventListener and the dispatcher that calls it.
package androidx.media3.exoplayer.audio

import androidx.media3.common.Format
import androidx.media3.exoplayer.DecoderReuseEvaluation

interface AudioRendererEventListener {
    fun onAudioInputFormatChanged(format: Format?, evaluation: DecoderReuseEvaluation?)

    class EventDispatcher(@JvmField val listener: AudioRendererEventListener?) {
        companion object {
            @JvmStatic
            fun dispatchInputFormatChanged(dispatcher: EventDispatcher?, format: Format?, evaluation: DecoderReuseEvaluation?) {
                // Calls the listener at once on this thread; Media3 posts the call to the
                // dispatcher's handler.
                dispatcher!!.listener?.onAudioInputFormatChanged(format, evaluation)
            }
        }
    }
}
