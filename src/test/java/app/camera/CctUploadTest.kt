package app.camera

import app.transport.EventRecord
import cct.CctBackend
import cctmodel.LogRequest
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.URL
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

/** E6: the upload POST to a server started on 127.0.0.1. */
@RunWith(RobolectricTestRunner::class)
class CctUploadTest {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val received = ArrayList<Pair<Map<String, String?>, String>>()
    private val base get() = "http://127.0.0.1:${server.address.port}"
    private val request = LogRequest("src", listOf(EventRecord("t", byteArrayOf(1, 2, 3), 7L, 8L, 42, emptyMap())))
    private fun send(path: String, url: String = base, readTimeout: Int = 5000) =
        TaskDispatcher(CctBackend(readTimeout), 0).sendRequest(TransportRequest(URL(url + path), request, "key"))

    init {
        server.createContext("/") { ex ->
            val headers = listOf("Content-Encoding", "Content-Type", "X-Goog-Api-Key").associateWith { ex.requestHeaders.getFirst(it) }
            received.add(headers to GZIPInputStream(ex.requestBody).reader().readText())
            when (ex.requestURI.path) {
                "/ok" -> {
                    ex.responseHeaders.add("Content-Encoding", "gzip")
                    ex.sendResponseHeaders(200, 0)
                    GZIPOutputStream(ex.responseBody).use { it.write("{\"nextRequestWaitMillis\":\"1234\"}".toByteArray()) }
                }
                "/plain" -> ex.sendResponseHeaders(200, 2).also { ex.responseBody.use { it.write("{}".toByteArray()) } }
                "/moved" -> ex.responseHeaders.add("Location", "$base/ok").also { ex.sendResponseHeaders(302, -1) }
                else -> ex.sendResponseHeaders(503, -1)
            }
            ex.close()
        }
        server.start()
    }

    @After
    fun stop() = server.stop(0)

    @Test
    fun postsGzipJsonAndReadsTheNextWait() {
        val response = send("/ok")
        assertEquals(200 to 1234L, response.code to response.nextRequestWaitMillis)
        assertNull(response.redirectUrl)
        val (headers, body) = received.single()
        assertEquals(mapOf("Content-Encoding" to "gzip", "Content-Type" to "application/json", "X-Goog-Api-Key" to "key"), headers)
        val event = JSONObject(body).getJSONArray("logRequest").getJSONObject(0)
        assertEquals("src", event.getString("logSourceName"))
        val logged = event.getJSONArray("logEvent").getJSONObject(0)
        assertEquals(listOf("AQID", 7L, 8L, 42), listOf(logged.getString("sourceExtension"), logged.getLong("eventTimeMs"), logged.getLong("eventUptimeMs"), logged.getInt("eventCode")))
    }

    @Test
    fun redirectsOtherStatusesAndFailures() {
        // A plain body without a wait gives 0.
        assertEquals(0L, send("/plain").nextRequestWaitMillis)
        val moved = send("/moved")
        assertEquals(302, moved.code)
        assertEquals(URL("$base/ok"), moved.redirectUrl)
        assertEquals(503 to 0L, send("/err").let { it.code to it.nextRequestWaitMillis })
        // The redirect is not followed: one request per send.
        assertEquals(3, received.size)
        // Any other I/O failure before the body is sent (here a TLS handshake that plain HTTP never answers) gives 400.
        assertEquals(400, send("/ok", base.replace("http:", "https:"), readTimeout = 300).code)
        // Nothing listening (a port just freed, so no kept-alive connection is reused): 500 with no wait.
        val free = ServerSocket(0, 0, InetAddress.getByName("127.0.0.1")).use { it.localPort }
        assertEquals(500 to 0L, send("/ok", "http://127.0.0.1:$free").let { it.code to it.nextRequestWaitMillis })
    }
}
