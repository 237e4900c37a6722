// Stand-in for ExoPlayer's MediaSourceEventListener and the dispatcher that calls it for one window.
package com.google.android.exoplayer2.source

interface MediaSourceEventListener {
    fun onDownstreamFormatChanged(windowIndex: Int, data: MediaLoadData?)

    class EventDispatcher(@JvmField val windowIndex: Int) {
        companion object {
            @JvmStatic
            fun dispatchMediaLoadData(dispatcher: EventDispatcher?, listener: MediaSourceEventListener?, data: MediaLoadData?) {
                // The listener is called at once here, while ExoPlayer posts the call to the
                // listener's handler.
                listener!!.onDownstreamFormatChanged(dispatcher!!.windowIndex, data)
            }
        }
    }
}
