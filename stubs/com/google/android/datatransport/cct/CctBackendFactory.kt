// Stand-in for datatransport's CCT backend factory: stamps events with times and device metadata.
package com.google.android.datatransport.cct

import android.os.Build
import android.os.SystemClock
import app.transport.EventRecord
import factories.BackendFactory
import runtime.TransportEvent

open class CctBackendFactory : BackendFactory {
    override fun encode(event: TransportEvent?): EventRecord {
        val metadata = mapOf("sdk-version" to Build.VERSION.SDK_INT.toString(), "model" to Build.MODEL.orEmpty())
        return EventRecord(event!!.transportName, event.payload, System.currentTimeMillis(), SystemClock.elapsedRealtime(), event.code, metadata)
    }
}
