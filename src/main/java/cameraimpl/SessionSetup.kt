package cameraimpl

/** The surfaces and options one use case adds to a capture session. */
class SessionSetup(surfaces: List<Any?>)
