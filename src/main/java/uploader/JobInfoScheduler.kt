/*
 * Turns one transport context and attempt into a JobScheduler job whose extras carry the backend
 * name, priority value, attempt number and optional extras.
 */
package uploader

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.os.PersistableBundle
import android.util.Base64
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import priority.PriorityMapping
import transport.TransportContext

/**
 * Schedules upload attempts as JobScheduler jobs, one job id per transport context. Unless
 * forced, a context that already has a job for this or a later attempt is left alone.
 */
class JobInfoScheduler(private val appContext: Context) : WorkScheduler {
    override fun schedule(context: TransportContext, attemptNumber: Int, force: Boolean) {
        val scheduler = appContext.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        // Contexts with equal hash codes share a job id.
        val jobId = context.hashCode()
        // Example: a pending job at attempt 2 makes a call for attempt 1 or 2 return early, while
        // attempt 3 is scheduled.
        if (!force && scheduler.allPendingJobs.any { it.id == jobId && it.extras.getInt("attemptNumber") >= attemptNumber }) return
        val extras = PersistableBundle()
        extras.putString("backendName", context.backendName)
        extras.putInt("priority", PriorityMapping.toValue(context.priority))
        extras.putInt("attemptNumber", attemptNumber)
        // Byte extras become a Base64 string without line breaks, since PersistableBundle holds
        // strings, not byte arrays.
        context.extras?.let { extras.putString("extras", Base64.encodeToString(it, Base64.NO_WRAP)) }
        val job = JobInfo.Builder(jobId, ComponentName(appContext, JobInfoSchedulerService::class.java))
            .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
            .setExtras(extras)
            .build()
        // Scheduling under an id that is already pending replaces that job.
        scheduler.schedule(job)
    }
}
