// Stand-in for Media3's DefaultAnalyticsCollector: the per-event calls it makes on a listener.
package androidx.media3.exoplayer.analytics

import androidx.media3.common.AudioAttributes
import androidx.media3.common.DeviceInfo
import androidx.media3.common.FlagSet
import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.common.text.CueGroup
import androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime

class DefaultAnalyticsCollector {
    @JvmField var released = false

    companion object {
        /**
         * These hand each event to onEvent under a name string, where Media3 calls the listener's
         * matching typed callback.
         */
        @JvmStatic fun I(t: EventTime, v: PlaybackParameters, l: AnalyticsListener) = l.onEvent(t, "playbackParametersChanged", v)
        @JvmStatic fun a(t: EventTime, v: TrackSelectionParameters, l: AnalyticsListener) = l.onEvent(t, "trackSelectionParametersChanged", v)
        @JvmStatic fun d0(t: EventTime, v: Player.Commands, l: AnalyticsListener) = l.onEvent(t, "availableCommandsChanged", v)
        @JvmStatic fun h(t: EventTime, v: AudioAttributes, l: AnalyticsListener) = l.onEvent(t, "audioAttributesChanged", v)
        @JvmStatic fun E(t: EventTime, v: Metadata, l: AnalyticsListener) = l.onEvent(t, "metadata", v)
        @JvmStatic fun v(t: EventTime, v: Tracks, l: AnalyticsListener) = l.onEvent(t, "tracksChanged", v)
        /**
         * Both cue forms arrive under "cues", so a listener cannot tell them apart; Media3 calls
         * separate onCues overloads.
         */
        @JvmStatic fun M(t: EventTime, v: List<*>, l: AnalyticsListener) = l.onEvent(t, "cues", v)
        @JvmStatic fun w(t: EventTime, v: DeviceInfo, l: AnalyticsListener) = l.onEvent(t, "deviceInfoChanged", v)
        @JvmStatic fun o(t: EventTime, v: VideoSize, l: AnalyticsListener) = l.onEvent(t, "videoSizeChanged", v)
        @JvmStatic fun l0(t: EventTime, v: CueGroup, l: AnalyticsListener) = l.onEvent(t, "cues", v)

        @JvmStatic
        fun A(collector: DefaultAnalyticsCollector, player: Player, listener: AnalyticsListener, flags: FlagSet) =
            listener.onEvents(player, flags)

        @JvmStatic fun p0(listener: AnalyticsListener, flags: FlagSet) = listener.onEvents(null, flags)

        @JvmStatic
        fun R(collector: DefaultAnalyticsCollector) {
            collector.released = true
        }
    }
}
