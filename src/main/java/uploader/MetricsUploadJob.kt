package uploader

/** Uploads client health metrics read from [eventStore]. */
class MetricsUploadJob(@JvmField val eventStore: Any?)
