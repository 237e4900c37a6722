package results

/** Shared result values. */
object Results {
    // The result of a step that yields nothing.
    @JvmField val EMPTY: List<Any?> = emptyList()
}
