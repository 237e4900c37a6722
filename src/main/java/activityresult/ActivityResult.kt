package activityresult

import android.content.Intent

/** What an activity started for a result returned: its result code and data. */
class ActivityResult(@JvmField val resultCode: Int, @JvmField val data: Intent?)

/** The same result, as the scanner's delegate activity receives it. */
typealias ResultData = ActivityResult
