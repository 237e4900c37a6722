// Stand-in for androidx.core's ActivityRecreator.LifecycleCheckCallbacks (shortened d_2): the callbacks
// registered while an activity is recreated; callers here only unregister them.
package androidx.core.app

import android.app.Application

abstract class d_2 : Application.ActivityLifecycleCallbacks
