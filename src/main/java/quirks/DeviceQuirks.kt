/*
 * Exposes QuirkRegistry.deviceQuirks under a second name, so both names reach one Quirks object.
 */
package quirks

/** The same device quirks as [QuirkRegistry], under the name the video code uses. */
object DeviceQuirks {
    @JvmField val all = QuirkRegistry.deviceQuirks
}
