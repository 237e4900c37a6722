package handles

import java.io.Closeable

/** A loaded resource that must be closed once its loader is done with it. */
interface Resource : Closeable
