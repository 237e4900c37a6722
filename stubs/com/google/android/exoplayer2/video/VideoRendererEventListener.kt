// Stand-in for ExoPlayer's VideoRendererEventListener and the dispatcher that calls it.
package com.google.android.exoplayer2.video

import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation

interface VideoRendererEventListener {
    fun onVideoInputFormatChanged(format: Format?, evaluation: DecoderReuseEvaluation?)

    class EventDispatcher(@JvmField val listener: VideoRendererEventListener?) {
        companion object {
            @JvmStatic
            fun dispatchInputFormatChanged(dispatcher: EventDispatcher?, format: Format?, evaluation: DecoderReuseEvaluation?) {
                // The listener is called at once here, while ExoPlayer's dispatcher posts the call
                // to the listener's handler.
                dispatcher!!.listener?.onVideoInputFormatChanged(format, evaluation)
            }
        }
    }
}
