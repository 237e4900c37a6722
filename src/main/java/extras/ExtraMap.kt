package extras

// Extra values a producer reports about one step, by name.
typealias ExtraMap = Map<String, String>
