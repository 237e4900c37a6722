package http

/** HTTP headers: each name with its values in order. */
class HeaderSet(@JvmField val headerMap: Map<String, List<String>>)
