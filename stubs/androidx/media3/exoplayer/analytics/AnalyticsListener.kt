// Stand-in for Media3's AnalyticsListener: receives each analytics event by name with its value.
package androidx.media3.exoplayer.analytics

import androidx.media3.common.FlagSet

interface AnalyticsListener {
    /**
     * Media3 has no such method; its listener gets one typed callback per event, such as
     * onPlaybackParametersChanged.
     */
    fun onEvent(eventTime: EventTime, name: String, value: Any?)

    fun onEvents(player: Any?, flags: FlagSet)

    class EventTime(realtimeMs: Long)
}
