/*
 * Runs CctBackend against an in-process HttpServer on a free loopback port. It checks the upload
 * request and how each response maps to a code, a wait and a redirect. The server records the
 * three headers of interest and the gunzipped body of every request, then answers according to the
 * path. Each send builds a fresh backend with the given read timeout and posts one fixed log
 * request with an API key.
 */
package app.camera

import app.transport.EventRecord
import cct.CctBackend
import cctmodel.LogRequest
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.*
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

@RunWith(RobolectricTestRunner::class)
class CctUploadTest {
    /**
     * Port 0 lets the system pick a free port; base reads it only after binding.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val received = ArrayList<Pair<Map<String, String?>, String>>()
    private val base get() = "http://127.0.0.1:${server.address.port}"
    /**
     * One event with payload bytes 1, 2, 3, event time 7, uptime 8 and code 42, checked field by
     * field in the first test.
     */
    private val request = LogRequest("src", listOf(EventRecord("t", byteArrayOf(1, 2, 3), 7L, 8L, 42, emptyMap())))
    private fun send(path: String, url: String = base, readTimeout: Int = 5000) =
        TaskDispatcher(CctBackend(readTimeout), 0).sendRequest(TransportRequest(URL(url + path), request, "key"))

    init {
        server.createContext("/") { ex ->
            val headers = listOf("Content-Encoding", "Content-Type", "X-Goog-Api-Key").associateWith { ex.requestHeaders.getFirst(it) }
            // Every body is read as gzip regardless of path, so each request must be
            // gzip-compressed.
            received.add(headers to GZIPInputStream(ex.requestBody).reader().readText())
            when (ex.requestURI.path) {
                "/ok" -> {
                    ex.responseHeaders.add("Content-Encoding", "gzip")
                    ex.sendResponseHeaders(200, 0)
                    // The wait arrives as a JSON string, and the client must parse it into the
                    // long 1234.
                    GZIPOutputStream(ex.responseBody).use { it.write("{\"nextRequestWaitMillis\":\"1234\"}".toByteArray()) }
                }
                "/plain" -> ex.sendResponseHeaders(200, 2).also { ex.responseBody.use { it.write("{}".toByteArray()) } }
                "/bad" -> ex.sendResponseHeaders(200, 4).also { ex.responseBody.use { it.write("soon".toByteArray()) } }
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
        // A 200 without nextRequestWaitMillis reports a wait of 0.
        assertEquals(0L, send("/plain").nextRequestWaitMillis)
        val moved = send("/moved")
        assertEquals(302, moved.code)
        assertEquals(URL("$base/ok"), moved.redirectUrl)
        assertEquals(503 to 0L, send("/err").let { it.code to it.nextRequestWaitMillis })
        assertEquals(3, received.size)  // the redirect is not followed
        // A TLS handshake that plain HTTP never answers: 400.
        assertEquals(400, send("/ok", base.replace("http:", "https:"), readTimeout = 300).code)
        // Nothing listening on a port just freed: 500.
        val free = ServerSocket(0, 0, InetAddress.getByName("127.0.0.1")).use { it.localPort }
        assertEquals(500 to 0L, send("/ok", "http://127.0.0.1:$free").let { it.code to it.nextRequestWaitMillis })
        // A 200 whose body is not the expected JSON.
        assertThrows(java.io.IOException::class.java) { send("/bad") }
    }
}
