/*
 * Parses the whole reader into one response value.
 */
package cctmodel

import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.io.Reader

/** The backend's answer: how long to wait before the next request. */
class LogResponse(@JvmField val nextRequestWaitMillis: Long) {
    companion object {
        /** Reads the body's nextRequestWaitMillis (number or string); missing means 0. A body that is not that JSON is an IOException. */
        @JvmStatic
        @Throws(IOException::class)
        fun fromJson(reader: Reader): LogResponse = try {
            // readText reads to the end without closing the reader, and its own IOException passes
            // through unwrapped.
            val json = JSONObject(reader.readText())
            // optString turns numbers into text first: 1500 becomes "1500" and parses, but 1.5
            // becomes "1.5" and fails toLong.
            LogResponse(json.optString("nextRequestWaitMillis", "0").toLong())
        } catch (e: JSONException) {
            throw IOException(e)
        } catch (e: NumberFormatException) {
            throw IOException(e)
        }
    }
}
