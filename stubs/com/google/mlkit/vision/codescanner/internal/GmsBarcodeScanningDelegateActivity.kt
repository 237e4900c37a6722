// Stand-in for ML Kit's scanner delegate activity.
package com.google.mlkit.vision.codescanner.internal

import android.app.Activity

class GmsBarcodeScanningDelegateActivity : Activity()
