// Stand-in for ExoPlayer's AnalyticsListener: receives each analytics event by name with its value.
package com.google.android.exoplayer2.analytics

import com.google.android.exoplayer2.util.FlagSet

interface AnalyticsListener {
    fun onEvent(eventTime: EventTime, name: String, value: Any?)

    fun onEvents(player: Any?, flags: FlagSet)

    class EventTime(realtimeMs: Long)
}
