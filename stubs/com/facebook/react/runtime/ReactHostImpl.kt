// Stand-in for React Native's ReactHostImpl: the bridgeless host; keeps the errors its steps report.
package com.facebook.react.runtime

import com.facebook.react.bridge.JSBundleLoader
import com.facebook.react.runtime.internal.bolts.Task
import com.facebook.react.runtime.internal.bolts.TaskCompletionSource

class ReactHostImpl {
    @JvmField val reportedErrors = ArrayList<String>()

    companion object {
        /** Continuation after a host step: a failed step is reported under the calling method's name. */
        @JvmStatic fun S(host: ReactHostImpl, callingMethod: String, task: Task<*>): Task<*> {
            val error = task.error
            if (error != null) host.reportedErrors.add("$callingMethod: ${error.message}")
            return task
        }

        /** Loads the bundle into the instance once the instance exists. */
        @JvmStatic fun q(host: ReactHostImpl, bundleLoader: JSBundleLoader, reactInstance: ReactInstance) {
            reactInstance.loadJSBundle(bundleLoader)
        }

        /** Metro status check: settles the waiting task with whether the packager answered. */
        @JvmStatic fun Q(host: ReactHostImpl, source: TaskCompletionSource<*>, packagerIsRunning: Boolean) {
            @Suppress("UNCHECKED_CAST")
            (source as TaskCompletionSource<Boolean>).setResult(packagerIsRunning)
        }
    }
}
