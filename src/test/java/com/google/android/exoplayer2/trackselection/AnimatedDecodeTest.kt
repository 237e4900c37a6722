/*
 * Feeds a GIF held in pooled memory through SharedCallback acting as a decoder, and uses
 * SharedCallback in other modes to answer a display-media request through a React Native promise
 * or callback. The decode test checks that the image keeps the frame's source and size, that the
 * factory's decoder object is created once and reused, and that the frame's byte reference stays
 * open.
 */
package com.google.android.exoplayer2.trackselection

import animated.AnimatedDecoder
import com.facebook.animated.gif.GifImage
import com.facebook.fresco.animation.factory.AnimatedFactoryV2Impl
import com.facebook.react.bridge.*
import com.oney.WebRTCModule.o_2
import images.EncodedFrame
import images.FrameQuality
import memory.BufferPool
import memory.PooledStream
import options.DecodeOptions
import org.junit.Assert.*
import org.junit.Test
import references.CloseableRef

class AnimatedDecodeTest {
    @Test
    fun decodesGifFromPooledBytesWithOneCachedDecoder() {
        // A GIF header with a 7x5 logical screen.
        val gif = "GIF89a".toByteArray() + byteArrayOf(7, 0, 5, 0, 0, 0, 0)
        // The bytes are copied into a pooled buffer and wrapped in a closeable reference before
        // use closes the stream.
        val frame = PooledStream(BufferPool(intArrayOf(32)), 32).use {
            it.write(gif)
            EncodedFrame(CloseableRef.of(it.toBuffer())).apply { source = "https://x/a.gif" }
        }
        val factory = AnimatedFactoryV2Impl(null, true)
        // Mode 0 of SharedCallback makes it decode through the factory.
        val decoder = SharedCallback(factory, 0)
        val decode = { decoder.decode(frame, gif.size, FrameQuality(100, true), DecodeOptions(null)) }

        val image = decode()
        assertEquals("https://x/a.gif", image.source)
        assertEquals(7 to 5, (image.image as GifImage).let { it.width to it.height })
        // Whatever the factory holds in e after the first decode must be the same object after the
        // second.
        val made = factory.e
        assertNotNull(decode())
        assertSame(made, factory.e)
        assertTrue(frame.bytes!!.isValid)  // only the clone was closed
        // Without the decoder module every call fails.
        val present = AnimatedDecoder.gifDecoder
        // Clearing the static decoder makes every decode throw; the finally block puts it back so
        // other tests keep it.
        AnimatedDecoder.gifDecoder = null
        try {
            assertThrows(UnsupportedOperationException::class.java) { decode() }
        } finally {
            AnimatedDecoder.gifDecoder = present
        }
    }

    @Test
    fun displayMediaResolvesWithTheFirstTrackOrRejectsWithNone() {
        val track = Arguments.createMap().apply { putString("id", "screen") }
        val resolved = PromiseImpl()
        // Mode 0 with a promise: the promise resolves to a map of the stream id and only the first
        // track, the second map being ignored.
        SharedCallback(o_2(resolved), 0).b("s9", arrayListOf(track, Arguments.createMap()))
        assertEquals(mapOf("streamId" to "s9", "track" to track), (resolved.value as NativeMap).entries)
        assertNull(resolved.error)

        val rejected = PromiseImpl()
        // An empty track list rejects instead of resolving.
        SharedCallback(o_2(rejected), 0).b("s9", arrayListOf<Any>())
        assertEquals("No ScreenTrackInfo found.", rejected.error!!.message)

        // Kind 2 hands every track map to the callback instead.
        var args: Array<out Any?> = emptyArray()
        SharedCallback(Callback { args = it }, 2).b("s9", arrayListOf(track, track))
        assertEquals("s9", args[0])
        // Both maps arrive as a native array in the second argument, after the stream id.
        assertEquals(listOf(track, track), (args[1] as WritableNativeArray).values)
    }
}
