package app.camera

import java.net.URL

/** One upload to a backend: where it goes, the optional API key and the log request to send. */
class TransportRequest(@JvmField val url: URL, @JvmField val payload: Any?, @JvmField val apiKey: String?)
