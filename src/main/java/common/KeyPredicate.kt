package common

/** Picks cache keys. */
fun interface KeyPredicate { fun test(key: Any?): Boolean }
