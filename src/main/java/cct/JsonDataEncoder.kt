/*
 * Builds the whole JSON text before writing, so a failure while encoding writes nothing.
 */
package cct

import cctmodel.LogRequest
import com.google.firebase.encoders.EncodingException
import org.json.JSONException
import java.io.Writer

/** Writes a [LogRequest] as JSON. */
class JsonDataEncoder {
    fun encode(request: LogRequest, writer: Writer) {
        val json = try {
            request.toJson().toString()
        } catch (e: JSONException) {
            throw EncodingException("Couldn't encode log request", e)
        }
        writer.write(json)
        // Flushes so the text reaches the underlying stream; the writer is left open.
        writer.flush()
    }
}
