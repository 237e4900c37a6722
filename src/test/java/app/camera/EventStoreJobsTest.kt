/*
 * Drives SQLiteEventStore and Uploader against a Robolectric database, with a clock that the tests
 * set through now. Helpers persist events with a given context, time, transport and metadata,
 * count rows with raw SQL, and load a batch for a context. The tests cover batch loading across
 * priorities, job rescheduling per context, age-based cleanup with per-transport drop counts,
 * client health metrics, and deletion of sent events.
 */
package app.camera

import android.app.job.JobScheduler
import android.content.Context
import android.database.DatabaseUtils
import app.event.Priority
import app.eventstore.StoreConfig
import app.eventstore.StoredEvent
import app.transport.EventContext
import app.transport.EventRecord
import app.upload.Uploader
import eventstore.SQLiteEventStore
import metrics.ClientMetrics
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import uploader.JobInfoScheduler
import uploader.MetricsUploadJob

@RunWith(RobolectricTestRunner::class)
class EventStoreJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    private var now = 1_000_000L
    /**
     * Takes a batch size and a 600_000 ms age. The clock lambda reads now on every call, so
     * changing now moves the store's clock.
     */
    private fun store(batch: Int = 10) = SQLiteEventStore(app, null, StoreConfig(batch, 600_000L), { now })
    private fun ctx(priority: Priority, backend: String = "cct", extras: ByteArray? = null) = EventContext(backend, priority, extras)
    private fun SQLiteEventStore.add(c: EventContext, time: Long = now, transport: String = "t1", meta: Map<String, String> = emptyMap()) =
        persist(c, EventRecord(transport, byteArrayOf(1, 2), time, 5L, null, meta))
    private fun SQLiteEventStore.count(sql: String, vararg args: String) = DatabaseUtils.longForQuery(database(), sql, args)
    /**
     * Loads the pending batch for a context in one database pass.
     */
    private fun SQLiteEventStore.load(c: EventContext) = DispatchingTask(this, c, 0).applyTo(database()) as List<StoredEvent>
    private fun dropped(s: SQLiteEventStore, source: String, reason: Int) =
        s.count("SELECT events_dropped_count FROM log_event_dropped WHERE log_source = ? AND reason = ?", source, "$reason")

    @Test
    fun loadsBatchWithMetadataAndFillsFromOtherPriorities() {
        val s = store(batch = 3)
        val extras = byteArrayOf(9)
        val a = s.add(ctx(Priority.HIGHEST, extras = extras), meta = mapOf("k" to "v", "k2" to "v2"))
        val b = s.add(ctx(Priority.HIGHEST, extras = extras))
        val c = s.add(ctx(Priority.DEFAULT, extras = extras), meta = mapOf("m" to "1"))
        s.add(ctx(Priority.VERY_LOW, extras = extras))
        s.add(ctx(Priority.DEFAULT))
        s.add(ctx(Priority.DEFAULT, backend = "other", extras = extras))
        // With a batch of 3, the two HIGHEST events come first and the remaining slot goes to
        // DEFAULT event c. The VERY_LOW event, the event without extras and the one on the other
        // backend are left out.
        val batch = s.load(ctx(Priority.HIGHEST, extras = extras))
        assertEquals(listOf(a, b, c), batch.map { it.id })
        assertEquals(mapOf("k" to "v", "k2" to "v2"), batch[0].record.metadata)
        assertEquals(emptyMap<String, String>(), batch[1].record.metadata)
        assertEquals(mapOf("m" to "1"), batch[2].record.metadata)
        assertEquals(Priority.DEFAULT, batch[2].context.priority)
        // A fresh store has nothing to load and yields an empty list.
        assertEquals(emptyList<StoredEvent>(), store().load(ctx(Priority.DEFAULT)))
    }

    @Test
    fun reschedulesEachContextThatStillHasEvents() {
        val s = store()
        val uploader = Uploader(s, s, JobInfoScheduler(app))
        val high = ctx(Priority.HIGHEST, extras = byteArrayOf(1, 2, 3))
        s.add(high); s.add(high); s.add(ctx(Priority.DEFAULT))
        val gone = s.add(ctx(Priority.VERY_LOW))
        // Marking gone as sent removes the only VERY_LOW event, so its context gets no job.
        DispatchingTask(uploader, listOf(gone), 5).execute()
        // Rescheduling then creates one job per context that still has events: HIGHEST with
        // extras, and DEFAULT.
        TaskDispatcher(uploader, 0).execute()
        val jobs = (app.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler).allPendingJobs
        // Job ids are the context hash codes, so a context keeps one job rather than gaining
        // duplicates.
        assertEquals(setOf(high.hashCode(), ctx(Priority.DEFAULT).hashCode()), jobs.map { it.id }.toSet())
        // The id comes from the content only, so it is the same in every process.
        assertEquals(("cct".hashCode() * 31 + 2) * 31 + 30817, high.hashCode())
        val job = jobs.first { it.id == high.hashCode() }.extras
        // Each job's extras carry the backend, priority 2 for HIGHEST, and attempt number 1.
        assertEquals(listOf("cct", 2, 1), listOf(job.getString("backendName"), job.getInt("priority"), job.getInt("attemptNumber")))
        assertEquals("AQID", job.getString("extras"))
    }

    @Test
    fun cleanUpDropsEventsOlderThanTheAgeAndCountsThemPerTransport() {
        val s = store()
        val c = ctx(Priority.DEFAULT)
        s.add(c, time = 100L, meta = mapOf("k" to "v")); s.add(c, time = 399_999L); s.add(c, time = 399_999L, transport = "t2")
        val kept = s.add(c, time = 400_000L)
        // With now = 1_000_000 and a 600_000 ms age, the cutoff is 400_000. The events at 100 and
        // at 399_999 (twice) are removed, returning 3, and the event at exactly 400_000 is kept.
        assertEquals(3, TaskDispatcher(s, 12).execute())
        assertEquals(kept, s.count("SELECT _id FROM events"))
        // The metadata row of the removed event goes with it.
        assertEquals(0L, s.count("SELECT COUNT(*) FROM event_metadata"))
        // Drops are counted per transport under reason 1: two for t1 and one for t2.
        assertEquals(2L, dropped(s, "t1", 1)); assertEquals(1L, dropped(s, "t2", 1))
    }

    @Test
    fun healthMetricsReadDroppedCountsAndClearThemAfterUpload() {
        val s = store()
        val uploader = Uploader(s, s, JobInfoScheduler(app))
        s.add(ctx(Priority.DEFAULT), time = 1L, transport = "old")
        TaskDispatcher(s, 12).execute()
        // Adds reason-5 drops for bad and old, on top of old's reason-1 drop from cleanup.
        DispatchingTask(uploader, hashMapOf("bad" to 2, "old" to 4), 1).execute()
        now = 1_500_000L
        // The window starts at the clock value seen before any metrics upload and ends at the
        // current now.
        val metrics = TaskDispatcher(s, 11).execute() as ClientMetrics
        assertEquals(1_000_000L to now, metrics.timeWindow)
        assertEquals(app.packageName, metrics.appNamespace)
        val bySource = metrics.sourceMetrics.associate { (it as Pair<*, *>).first to (it.second as List<*>).toSet() }
        // Each source maps to its (count, reason) pairs; old has both a reason-1 entry and a
        // reason-5 entry.
        assertEquals(mapOf("bad" to setOf(2L to 5), "old" to setOf(1L to 1, 4L to 5)), bySource)
        now = 2_000_000L
        // Uploading metrics clears every drop row and records the upload time 2_000_000.
        TaskDispatcher(MetricsUploadJob(s), 13).execute()
        assertEquals(0L, s.count("SELECT COUNT(*) FROM log_event_dropped"))
        assertEquals(now, s.count("SELECT last_metrics_upload_ms FROM global_log_event_state"))
    }

    @Test
    fun deletesSentEventsByIdAndRecordsInvalidPayloadDrops() {
        val s = store()
        val uploader = Uploader(s, s, JobInfoScheduler(app))
        val c = ctx(Priority.DEFAULT)
        val a = s.add(c, meta = mapOf("k" to "v")); val b = s.add(c); val keep = s.add(c)
        // An empty id list deletes nothing.
        DispatchingTask(uploader, emptyList<Long>(), 5).execute()
        assertEquals(3L, s.count("SELECT COUNT(*) FROM events"))
        DispatchingTask(uploader, listOf(a, b), 5).execute()
        assertEquals(keep, s.count("SELECT _id FROM events"))
        assertEquals(0L, s.count("SELECT COUNT(*) FROM event_metadata"))

        // Counts for the same source and reason add up: 3 + 4 = 7 for t1.
        DispatchingTask(uploader, hashMapOf("t1" to 3), 0).execute()
        DispatchingTask(uploader, hashMapOf("t1" to 4, "t2" to 1), 0).execute()
        assertEquals(7L, dropped(s, "t1", 5)); assertEquals(1L, dropped(s, "t2", 5))
    }
}
