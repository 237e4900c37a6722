package app.event

/** Delivery priority of an event; the stored value is the ordinal. */
enum class Priority { DEFAULT, VERY_LOW, HIGHEST }
