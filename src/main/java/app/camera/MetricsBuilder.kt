/*
 * Its fields are mutable and are filled in before build runs.
 */
package app.camera

import metrics.ClientMetrics

/** Collects the parts of a [ClientMetrics] value; [kind] is the builder's role (0: client metrics). */
class MetricsBuilder(@JvmField val kind: Int) {
    @JvmField var timeWindow: Any? = null
    @JvmField var sourceMetrics: ArrayList<Any?>? = null
    @JvmField var globalMetrics: Any? = null
    @JvmField var appNamespace: String? = null

    /**
     * Missing source metrics become a new empty list and a missing namespace becomes an empty
     * string. timeWindow and globalMetrics pass through as they are, null included.
     */
    fun build(): ClientMetrics = ClientMetrics(timeWindow, sourceMetrics ?: ArrayList(), globalMetrics, appNamespace ?: "")
}
