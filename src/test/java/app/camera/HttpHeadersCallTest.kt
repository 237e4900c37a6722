package app.camera

import http.HeaderSet
import okhttp3.Call
import okhttp3.Callback
import okhttp3.EventListener
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.junit.Assert.*
import org.junit.Test
import java.io.IOException
import java.net.InetAddress
import java.net.ServerSocket
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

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
        ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { server ->
            val events = Collections.synchronizedList(ArrayList<String>())
            val listener = object : EventListener() {
                override fun callStart(call: Call) { events.add("start") }
                override fun canceled(call: Call) { events.add("canceled") }
            }
            val client = OkHttpClient.Builder().eventListenerFactory(TaskDispatcher(listener, 0)).build()
            val call = client.newCall(Request.Builder().url("http://127.0.0.1:${server.localPort}/slow").build())
            val failed = CountDownLatch(1)
            call.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) = failed.countDown()
                override fun onResponse(call: Call, response: Response) = response.close()
            })
            server.accept().use { // the request arrives and is never answered
                TaskRunnable(call, 2).run()
                assertTrue(failed.await(10, TimeUnit.SECONDS))
            }
            assertTrue(call.isCanceled())
            assertEquals(listOf("start", "canceled"), events.take(2))
        }
    }
}
