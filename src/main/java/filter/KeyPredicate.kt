package filter

/** Picks the keys a cache operation applies to. */
fun interface KeyPredicate { fun test(key: Any?): Boolean }
