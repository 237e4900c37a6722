/*
 * Serializes to {logRequest:[{logSourceName, logEvent:[...]}]}, with one wrapper entry holding
 * every event in list order.
 */
package cctmodel

import android.util.Base64
import app.transport.EventRecord
import org.json.JSONArray
import org.json.JSONObject

/** A batch of events of one log source, as sent to the backend. */
class LogRequest(@JvmField val logSource: String, @JvmField val events: List<EventRecord>) {
    fun toJson(): JSONObject {
        val events = JSONArray()
        for (event in this.events) {
            // The payload bytes are written as Base64 without line breaks, and an empty event list
            // still gives logEvent [].
            val json = JSONObject()
                .put("eventTimeMs", event.eventMillis)
                .put("eventUptimeMs", event.uptimeMillis)
                .put("sourceExtension", Base64.encodeToString(event.payload, Base64.NO_WRAP))
            // A null code leaves eventCode out of the event object instead of writing null.
            event.code?.let { json.put("eventCode", it) }
            events.put(json)
        }
        val request = JSONObject().put("logSourceName", logSource).put("logEvent", events)
        return JSONObject().put("logRequest", JSONArray().put(request))
    }
}
