// Stand-in for ExoPlayer's DefaultAnalyticsCollector: the per-event calls it makes on a listener.
package com.google.android.exoplayer2.analytics

import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.text.CueGroup
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters
import com.google.android.exoplayer2.util.FlagSet

class DefaultAnalyticsCollector {
    companion object {
        /**
         * Each of these passes a name to the listener's generic onEvent, while ExoPlayer's
         * collector calls a matching method such as onAudioAttributesChanged.
         */
        @JvmStatic fun z(t: EventTime, v: AudioAttributes, l: AnalyticsListener) = l.onEvent(t, "audioAttributesChanged", v)
        @JvmStatic fun Z(t: EventTime, v: PlaybackParameters, l: AnalyticsListener) = l.onEvent(t, "playbackParametersChanged", v)
        @JvmStatic fun c0(t: EventTime, v: CueGroup, l: AnalyticsListener) = l.onEvent(t, "cues", v)
        @JvmStatic fun D(t: EventTime, v: Player.Commands, l: AnalyticsListener) = l.onEvent(t, "availableCommandsChanged", v)
        @JvmStatic fun n(t: EventTime, v: TrackSelectionParameters, l: AnalyticsListener) = l.onEvent(t, "trackSelectionParametersChanged", v)
        @JvmStatic fun g0(t: EventTime, v: List<*>, l: AnalyticsListener) = l.onEvent(t, "cues", v)

        @JvmStatic
        fun W(collector: DefaultAnalyticsCollector, player: Player, listener: AnalyticsListener, flags: FlagSet) =
            listener.onEvents(player, flags)

        @JvmStatic fun g(listener: AnalyticsListener, flags: FlagSet) = listener.onEvents(null, flags)
    }
}
