package cct

import java.net.URL

/** Outcome of one upload: HTTP status, redirect target for 301/302/307, and the server's wait. */
class BackendResponse(
    @JvmField val code: Int,
    @JvmField val redirectUrl: URL?,
    @JvmField val nextRequestWaitMillis: Long
)
