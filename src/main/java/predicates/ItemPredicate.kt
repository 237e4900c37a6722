package predicates

/** Picks items. */
fun interface ItemPredicate { fun test(item: Any?): Boolean }
