/*
 * Transport tests. A scheduler run through DispatchRunnable persists an event to the SQLite store
 * and books a JobScheduler job. Backend discovery reads metadata from a registered
 * TransportBackendDiscovery service, and the job service reports its job finished. register builds
 * that service entry in the shadow package manager.
 */
package app.camera

import android.app.job.JobScheduler
import android.content.Context
import android.content.pm.ServiceInfo
import android.database.DatabaseUtils
import android.os.Bundle
import app.event.Priority
import app.eventstore.StoreConfig
import app.holder.MultiRoleHolder
import app.transport.EventContext
import com.google.android.datatransport.cct.CctBackendFactory
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import eventstore.SQLiteEventStore
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import runtime.TransportEvent
import scheduling.SerialExecutor
import transport.BackendRegistry
import transport.TransportScheduler
import uploader.JobInfoScheduler

@RunWith(RobolectricTestRunner::class)
class TransportSchedulerTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Adds a discovery service in the app's own package. String values are stored as strings, and
     * any other value is cast to Int.
     */
    private fun register(vararg entries: Pair<String, Any>) = shadowOf(app.packageManager).addOrUpdateService(ServiceInfo().apply {
        packageName = app.packageName
        name = TransportBackendDiscovery::class.java.name
        metaData = Bundle().apply { for ((k, v) in entries) if (v is String) putString(k, v) else putInt(k, v as Int) }
    })

    @Test
    fun schedulerEncodesThroughTheRegisteredBackendAndQueuesTheEvent() {
        // The store gets StoreConfig(10, 1000L) and a clock lambda that always returns 0.
        val store = SQLiteEventStore(app, null, StoreConfig(10, 1000L), { 0L })
        // The serial executor runs work inline, so the store and the job scheduler can be checked
        // right after run returns.
        val scheduler = TransportScheduler(BackendRegistry(MultiRoleHolder(app, 0)), SerialExecutor { it.run() }, store, JobInfoScheduler(app))
        val job = EventContext("cct", Priority.HIGHEST, null)
        // The null third argument is the callback. The event is stored under transport "t1" with
        // code 3.
        DispatchRunnable(scheduler, job, null, TransportEvent("t1", byteArrayOf(5), 3)).run()
        val db = store.database()
        assertEquals(1L, DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM events WHERE transport_name = 't1' AND code = 3", null))
        assertEquals("35", DatabaseUtils.stringForQuery(db, "SELECT value FROM event_metadata WHERE name = 'sdk-version'", null))
        val jobs = (app.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler).allPendingJobs
        // Exactly one pending job exists, and its id is the hash code of the EventContext.
        assertEquals(listOf(job.hashCode()), jobs.map { it.id })
        // An unregistered backend fails the callback.
        var failed: Exception? = null
        // The failure goes to the callback and nothing new is stored, so the event count stays at
        // 1.
        DispatchRunnable(scheduler, EventContext("none", Priority.DEFAULT, null), { failed = it }, TransportEvent("t2", byteArrayOf(), null)).run()
        assertEquals("Transport backend 'none' is not registered", failed?.message)
        assertEquals(1L, DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM events", null))
    }

    @Test
    fun backendLookupReadsOnlyBackendKeysAndNeedsALoadableFactory() {
        // Only "backend:" keys count. The value " a, ,b " is split on commas and trimmed, and the
        // blank entry is dropped, which gives the names a and b.
        register(
            "backend:" + CctBackendFactory::class.java.name to " a, ,b ",
            "backend:no.such.Factory" to "missing",
            "other:" + CctBackendFactory::class.java.name to "c",
            "backend:x" to 7,
        )
        val holder = MultiRoleHolder(app, 0)
        assertTrue(holder.getBackendFactory("a") is CctBackendFactory)
        assertTrue(holder.getBackendFactory("b") is CctBackendFactory)
        // Each of these gives null: an empty name, a name under another prefix, a name mapped to a
        // class that cannot load, and an Int value.
        for (name in listOf("", "c", "missing", "7")) assertNull(holder.getBackendFactory(name))
        // Without the discovery service, no backend is found at all.
        shadowOf(app.packageManager).removeService(android.content.ComponentName(app, TransportBackendDiscovery::class.java))
        assertNull(MultiRoleHolder(app, 0).getBackendFactory("a"))
    }

    @Test
    fun jobServiceReportsTheJobFinished() {
        val service = Robolectric.setupService(JobInfoSchedulerService::class.java)
        // Kind 28 with null job parameters finishes the job and asks for no reschedule.
        ActionRunnable(service, null, 28).run()
        assertTrue(shadowOf(service).isJobFinished)
        assertEquals(false, shadowOf(service).isRescheduleNeeded)
    }
}
