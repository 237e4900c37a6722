// Stand-in for androidx.core's ActivityRecreator.LifecycleCheckCallbacks (shortened d_2): watches one
// activity while it is recreated, until it is unregistered again.
package androidx.core.app

import android.app.Activity
import android.app.Application
import android.os.Bundle

class d_2(@JvmField val activity: Activity) : Application.ActivityLifecycleCallbacks {
    @JvmField var started = false
    @JvmField var destroyed = false

    override fun onActivityStarted(activity: Activity) { if (activity === this.activity) started = true }
    override fun onActivityDestroyed(activity: Activity) { if (activity === this.activity) destroyed = true }
    // The recreation check needs only start and destroy.
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
