// Stand-in for React Native's HeadlessJsTaskService: a service that runs JavaScript tasks.
package com.facebook.react

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.facebook.react.jstasks.HeadlessJsTaskConfig
import com.facebook.react.jstasks.HeadlessJsTaskContext

abstract class HeadlessJsTaskService : Service() {
    @JvmField val activeTasks = HashSet<Int>()

    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        /** UI-thread part of startTask: the context starts the task and the service remembers its id. */
        @JvmStatic fun startTaskOnContext(context: HeadlessJsTaskContext?, config: HeadlessJsTaskConfig?, service: HeadlessJsTaskService?) {
            val taskId = context!!.startTask(config!!)
            service!!.activeTasks.add(taskId)
        }
    }
}
