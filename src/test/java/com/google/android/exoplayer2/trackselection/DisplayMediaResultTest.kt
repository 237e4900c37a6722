package com.google.android.exoplayer2.trackselection

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.NativeMap
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.WritableNativeArray
import com.oney.WebRTCModule.o_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class DisplayMediaResultTest {
    @Test
    fun displayMediaResolvesWithTheFirstTrackOrRejectsWithNone() {
        val track = Arguments.createMap().apply { putString("id", "screen") }
        val resolved = PromiseImpl()
        e_2(o_2(resolved), 0).b("s9", arrayListOf(track, Arguments.createMap()))
        assertEquals(mapOf("streamId" to "s9", "track" to track), (resolved.value as NativeMap).entries)
        assertNull(resolved.error)

        val rejected = PromiseImpl()
        e_2(o_2(rejected), 0).b("s9", arrayListOf<Any>())
        assertEquals("No ScreenTrackInfo found.", rejected.error!!.message)

        // Kind 2 hands every track map to the callback instead.
        var args: Array<out Any?> = emptyArray()
        e_2(Callback { args = it }, 2).b("s9", arrayListOf(track, track))
        assertEquals("s9", args[0])
        assertEquals(listOf(track, track), (args[1] as WritableNativeArray).values)
    }
}
