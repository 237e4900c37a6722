package app.quirk

/** The device quirks of [quirks.QuirkRegistry], as read by the recorder. */
object DeviceQuirks {
    @JvmField val all = quirks.QuirkRegistry.deviceQuirks
}
