// Stand-in for React Native's HeadlessJsTaskContext: starts JavaScript tasks and keeps those running.
package com.facebook.react.jstasks

class HeadlessJsTaskContext {
    @JvmField val activeTasks = LinkedHashMap<Int, HeadlessJsTaskConfig>()
    private var lastTaskId = 0

    /**
     * This only records the task, while React Native's startTask also asks JavaScript to run it.
     */
    @Synchronized fun startTask(config: HeadlessJsTaskConfig): Int {
        val taskId = ++lastTaskId
        activeTasks[taskId] = config
        return taskId
    }
}
