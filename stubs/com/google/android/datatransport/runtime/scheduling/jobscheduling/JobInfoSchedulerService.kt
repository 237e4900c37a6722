// Stand-in for datatransport's JobService: keeps the jobs it was started with.
package com.google.android.datatransport.runtime.scheduling.jobscheduling

import android.app.job.JobParameters
import android.app.job.JobService

class JobInfoSchedulerService : JobService() {
    @JvmField val started = ArrayList<JobParameters?>()

    override fun onStartJob(params: JobParameters?): Boolean {
        // This only records the job, while datatransport's service also starts an upload and
        // finishes the job afterwards.
        started.add(params)
        return true
    }

    override fun onStopJob(params: JobParameters?): Boolean = true
}
