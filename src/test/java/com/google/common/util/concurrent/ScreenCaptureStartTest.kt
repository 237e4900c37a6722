package com.google.common.util.concurrent

import android.app.Activity
import android.media.projection.MediaProjectionManager
import com.oney.WebRTCModule.o_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ScreenCaptureStartTest {
    @Test
    fun startAsksForScreenCaptureUnderTheModulesRequestCode() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val manager = activity.getSystemService(MediaProjectionManager::class.java)!!
        y_2(9, manager, activity, false).run()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(o_2.h, started.requestCode)
        assertTrue(started.intent.filterEquals(manager.createScreenCaptureIntent()))
    }
}
