/*
 * Checks a header-set holder and an OkHttp cancel action. The first test shows that
 * putCacheControl replaces all earlier cache-control values in a copy, leaving the source map and
 * its lists untouched. The second builds a client whose listener factory is a TaskDispatcher,
 * cancels a call that never runs, and expects the listener to hear only the cancel.
 */
package app.camera

import http.HeaderSet
import okhttp3.*
import org.junit.Assert.*
import org.junit.Test

class HttpHeadersCallTest {
    @Test
    fun headersAreCopiedAndCacheControlReplacesEarlierValues() {
        val original = linkedMapOf("accept" to listOf("a", "b"), "cache-control" to listOf("max-age=60", "public"))
        val holder = TaggedHolder(HeaderSet(original))
        holder.putCacheControl("no-store")
        assertEquals(linkedMapOf("accept" to listOf("a", "b"), "cache-control" to listOf("no-store")), holder.value)
        assertEquals(listOf("max-age=60", "public"), original["cache-control"])
        (holder.value as MutableMap<String, MutableList<String>>)["accept"]!!.add("c")
        assertEquals(listOf("a", "b"), original["accept"])
    }

    @Test
    fun cancelTaskStopsTheCallAndItsListenerHearsIt() {
        val events = ArrayList<String>()
        val listener = object : EventListener() {
            override fun canceled(call: Call) { events.add("canceled") }
        }
        val client = OkHttpClient.Builder().eventListenerFactory(TaskDispatcher(listener, 0)).build()
        val call = client.newCall(Request.Builder().url("http://127.0.0.1/slow").build())
        // The call is never executed, so cancellation is the only event the listener receives.
        TaskRunnable(call, 2).run()
        assertTrue(call.isCanceled())
        assertEquals(listOf("canceled"), events)
    }
}
