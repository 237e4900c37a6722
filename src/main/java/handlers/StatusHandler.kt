package handlers

/** Handles battery-status events, with the tick handler and the event stream it reports to. */
class StatusHandler(tickHandler: TickHandler, stream: Any?)
