package app.upload

import app.eventstore.MetricsStore
import uploader.WorkScheduler

/** Uploads stored events; holds the store, its metrics role and the scheduler of later sends. */
class Uploader(
    @JvmField val eventStore: Any?,
    @JvmField val metricsStore: MetricsStore,
    @JvmField val workScheduler: WorkScheduler
)
