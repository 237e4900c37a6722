package stores

/** Entries in least-recently-used order (oldest first), with the total of their sizes. */
class EntryMap : LinkedHashMap<Any?, Any?>(16, 0.75f, true)
