// Stand-in for ExoPlayer's AudioRendererEventListener and the dispatcher that calls it.
package com.google.android.exoplayer2.audio

import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation

interface AudioRendererEventListener {
    fun onAudioInputFormatChanged(format: Format?, evaluation: DecoderReuseEvaluation?)

    class EventDispatcher(@JvmField val listener: AudioRendererEventListener?) {
        companion object {
            @JvmStatic
            fun dispatchInputFormatChanged(dispatcher: EventDispatcher?, format: Format?, evaluation: DecoderReuseEvaluation?) {
                // The listener is called at once here, while ExoPlayer's dispatcher posts the call
                // to the listener's handler.
                dispatcher!!.listener?.onAudioInputFormatChanged(format, evaluation)
            }
        }
    }
}
