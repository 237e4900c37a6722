package filter

/** Picks the keys a cache operation applies to. */
typealias KeyPredicate = common.KeyPredicate
