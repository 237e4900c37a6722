package cct

/** Settings of the HTTP upload backend: read timeout and the JSON encoder of requests. */
class CctBackend(@JvmField val readTimeout: Int, @JvmField val dataEncoder: JsonDataEncoder = JsonDataEncoder())
