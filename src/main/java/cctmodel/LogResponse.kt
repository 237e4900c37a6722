package cctmodel

import org.json.JSONObject
import java.io.Reader

/** The backend's answer: how long to wait before the next request. */
class LogResponse(@JvmField val nextRequestWaitMillis: Long) {
    companion object {
        /** Reads the body's nextRequestWaitMillis (number or string); missing means 0. */
        @JvmStatic
        fun fromJson(reader: Reader): LogResponse {
            val json = JSONObject(reader.readText())
            return LogResponse(json.optString("nextRequestWaitMillis", "0").toLong())
        }
    }
}
