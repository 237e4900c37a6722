package handlers

/** Handles the time-tick events of a plugin. */
class TickHandler
