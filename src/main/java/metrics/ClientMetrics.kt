/*
 * Holds health counters sent with uploads.
 */
package metrics

/** Health counters sent with uploads: dropped events per log source and the app's namespace. */
class ClientMetrics(
    @JvmField val timeWindow: Any?,
    @JvmField val sourceMetrics: List<Any?>,
    @JvmField val globalMetrics: Any?,
    @JvmField val appNamespace: String,
) {
    companion object {
        /**
         * An empty instance: no window, no source metrics, no global metrics and an empty
         * namespace.
         */
        @JvmField val DEFAULT = ClientMetrics(null, emptyList(), null, "")
    }
}
