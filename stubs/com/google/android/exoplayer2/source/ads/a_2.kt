// Stand-in for a shortened ExoPlayer class used as a result checker; [kind] picks the check.
package com.google.android.exoplayer2.source.ads

import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult

class a_2(kind: Int) {
    /**
     * Kind 27 (and any other) passes a result whose 3A has converged: AF off or settled, AE
     * converged, flash-required or locked, AWB converged or locked. A null result never passes.
     */
    fun test(result: TotalCaptureResult?): Boolean {
        if (result == null) return false
        val afMode = result.get(CaptureResult.CONTROL_AF_MODE)
        val afState = result.get(CaptureResult.CONTROL_AF_STATE)
        val afReady = afMode == null || afMode == CaptureResult.CONTROL_AF_MODE_OFF || afState in setOf(
            CaptureResult.CONTROL_AF_STATE_PASSIVE_FOCUSED, CaptureResult.CONTROL_AF_STATE_PASSIVE_UNFOCUSED,
            CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED, CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED,
        )
        val aeReady = result.get(CaptureResult.CONTROL_AE_STATE) in setOf(
            CaptureResult.CONTROL_AE_STATE_CONVERGED, CaptureResult.CONTROL_AE_STATE_FLASH_REQUIRED, CaptureResult.CONTROL_AE_STATE_LOCKED,
        )
        val awbReady = result.get(CaptureResult.CONTROL_AWB_STATE) in setOf(CaptureResult.CONTROL_AWB_STATE_CONVERGED, CaptureResult.CONTROL_AWB_STATE_LOCKED)
        return afReady && aeReady && awbReady
    }
}
