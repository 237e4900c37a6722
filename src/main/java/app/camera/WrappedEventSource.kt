package app.camera

import app.config.EventSource

/** An image source handed to listeners in place of the one it wraps. */
class WrappedEventSource(@JvmField val source: EventSource) : EventSource by source
