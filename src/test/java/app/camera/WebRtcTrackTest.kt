/*
 * Checks how a peer connection's events reach the JavaScript side through the WebRTC module. A
 * remote track is registered by id, a video track gets exactly one adapter attached as a sink, and
 * an onTrack event carries the stream, receiver and transceiver data. The module, PeerConnection
 * and a PeerConnectionInfo with id 4 are shared fixtures, and `map` and `list` unwrap the bridge's
 * native maps and arrays so that event payloads can be read. Other tests cover resolving the local
 * description promise, forwarding stream commands, and a cached software decoder factory that
 * handles only certain codecs.
 */
package app.camera

import com.facebook.react.bridge.*
import com.oney.WebRTCModule.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.webrtc.*

@RunWith(RobolectricTestRunner::class)
class WebRtcTrackTest {
    // The module records what it sends in `sentEvents` and forwarded commands in `streamCommands`,
    // which the assertions read back.
    private val module = WebRTCModule(ReactApplicationContext(RuntimeEnvironment.getApplication()))
    private val connection = PeerConnection()
    // The id 4 passed here is the `pcId` that later appears in each event.
    private val info = PeerConnectionInfo(4, connection, module)

    private fun map(value: Any?) = (value as NativeMap).entries
    private fun list(value: Any?) = (value as WritableNativeArray).values
    // Spreads the streams into the array argument; with none given the array is empty.
    private fun onTrack(receiver: RtpReceiver, vararg streams: MediaStream) =
        DispatchRunnable(info, receiver, arrayOf(*streams), 26).run()

    @Test
    fun remoteVideoTrackGetsOneAdapterAStableStreamTagAndAnOnTrackEvent() {
        val video = VideoTrack("v1")
        val receiver = RtpReceiver("r1", video)
        // An audio transceiver comes first, so the video receiver is not at the head of the list.
        connection.transceivers.add(RtpTransceiver(RtpReceiver("r0", AudioTrack("a0")), "0"))
        connection.transceivers.add(RtpTransceiver(receiver, "1"))
        val stream = MediaStream("s1").apply { videoTracks.add(video); audioTracks.add(AudioTrack("a1")) }
        onTrack(receiver, stream)
        // A second event for the same receiver must not add a second adapter and must reuse the
        // stream's tag.
        onTrack(receiver, stream)

        val adapter = info.adapters.adaptersByTrackId["v1"]!!
        assertEquals(listOf(adapter), video.sinks)
        // `cancel()` returns true only for a timer that is scheduled and has not yet run;
        // cancelling also keeps it from firing after the test.
        assertTrue(adapter.timerTask!!.cancel())
        assertSame(video, info.tracksById["v1"])
        val (first, second) = module.sentEvents
        assertEquals("peerConnectionOnTrack", first.first)
        val event = map(first.second)
        val stream1 = map(list(event["streams"]).single())
        val stream2 = map(list(map(second.second)["streams"]).single())
        assertEquals("s1", stream1["streamId"])
        assertEquals(stream1["streamReactTag"], stream2["streamReactTag"])
        // `info.streams` is keyed by the tag sent to JavaScript and holds the original
        // MediaStream.
        assertSame(stream, info.streams[stream1["streamReactTag"]])
        // Tracks are listed video first, then audio.
        assertEquals(listOf("v1" to "video", "a1" to "audio"), list(stream1["tracks"]).map { map(it)["id"] to map(it)["kind"] })
        assertEquals("r1", map(event["receiver"])["id"])
        assertEquals("1", map(event["transceiver"])["mid"])
        // Both events come from the same transceiver, yet they carry transceiverOrder 0 and 1.
        assertEquals(listOf(0, 1), listOf(event["transceiverOrder"], map(second.second)["transceiverOrder"]))
        assertEquals(4, event["pcId"])
    }

    @Test
    fun withoutTransceiverNothingHappensAndAnAdapterIsNeverAddedTwice() {
        val video = VideoTrack("v2")
        val receiver = RtpReceiver("r2", video)
        // The receiver has no transceiver on the connection, so no track is registered, no event
        // is sent and no sink is attached.
        onTrack(receiver)
        assertTrue(info.tracksById.isEmpty() && module.sentEvents.isEmpty() && video.sinks.isEmpty())

        // A transceiver with a null mid is enough for the event to go ahead.
        connection.transceivers.add(RtpTransceiver(receiver, null))
        onTrack(receiver)
        // Clearing the track map means the next call is not stopped by it; the sink count staying
        // at 1 shows that the adapter map alone prevents a second adapter.
        info.tracksById.clear()
        onTrack(receiver)
        assertEquals(1, video.sinks.size)
        info.adapters.adaptersByTrackId["v2"]!!.timerTask!!.cancel()
        val audio = RtpReceiver("r3", AudioTrack("a3"))
        connection.transceivers.add(RtpTransceiver(audio, "3"))
        // Audio tracks are registered by id but never get an adapter.
        onTrack(audio)
        assertTrue("a3" in info.tracksById && "a3" !in info.adapters.adaptersByTrackId)
    }

    @Test
    fun localDescriptionResolvesThePromiseAndStreamCommandsReachTheModule() {
        connection.transceivers.add(RtpTransceiver(RtpReceiver("r1", VideoTrack("v1")), "0"))
        connection.localDescription = SessionDescription(SessionDescription.Type.OFFER, "v=0")
        val promise = PromiseImpl()
        // The promise resolves with the description's type in lower case, its SDP, and one entry
        // per transceiver.
        DispatchRunnable(LocalDescriptionProvider(4), connection, promise, 28).run()
        val result = map(promise.value)
        assertEquals(mapOf("type" to "offer", "sdp" to "v=0"), map(result["sdpInfo"]))
        assertEquals("0", map(list(result["transceiversInfo"]).single())["mid"])

        connection.localDescription = null
        val empty = PromiseImpl()
        // With no local description the promise still resolves, with an empty `sdpInfo`.
        DispatchRunnable(LocalDescriptionProvider(4), connection, empty, 28).run()
        assertTrue(map(map(empty.value)["sdpInfo"]).isEmpty())

        val args = Arguments.createArray()
        // The command name and the same argument array object reach the module unchanged.
        DispatchRunnable(module, "mediaStreamTrackRelease", args, 27).run()
        assertEquals(listOf("mediaStreamTrackRelease" to args), module.streamCommands)
    }

    @Test
    fun softwareDecoderFactoryIsMadeOnceAndDecodesOnlyItsCodecs() {
        val holder = TaggedHolder(17)
        // Supported codecs are reported in this order: VP8, VP9, AV1.
        assertEquals(listOf("VP8", "VP9", "AV1"), holder.getSupportedCodecs().map { it.name })
        assertSame(holder.getSoftwareDecoderFactory(), holder.getSoftwareDecoderFactory())
        val codec = VideoCodecInfo("VP9", emptyMap())
        // A decoder for a supported codec carries the very codec info object it was created from.
        assertSame(codec, holder.createDecoder(codec)!!.codec)
        // H264 is not in the list, so no decoder is made.
        assertNull(holder.createDecoder(VideoCodecInfo("H264", emptyMap())))
    }
}
