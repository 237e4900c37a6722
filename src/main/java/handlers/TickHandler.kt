package handlers

/** Handles the time-tick events of a plugin; keeps each tick it receives. */
class TickHandler { @JvmField val ticks = ArrayList<Any?>() }
