/*
 * Checks two activity-result paths. TaggedHolder kind 0 reads a barcode scan result, publishes it
 * or an error code on ScanResultBus and finishes the scanner. TaskDispatcher kind 0 passes a
 * picked or camera image to the crop screen or finishes it cancelled. It also checks the scanner
 * options built from a format value.
 */
package app.camera

import activityresult.ActivityResult
import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.net.Uri
import android.os.Parcel
import com.canhub.cropper.CropImageActivity
import com.canhub.cropper.CropImageView
import com.google.android.gms.internal.mlkit_code_scanner.zzoz
import com.google.android.gms.internal.mlkit_vision_barcode.zzra
import com.google.android.gms.internal.mlkit_vision_barcode.zzrb
import com.google.mlkit.vision.codescanner.internal.GmsBarcodeScanningDelegateActivity
import cropper.CropResultListener
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import picker.ImagePicker
import scanresults.ScanResultBus

@RunWith(RobolectricTestRunner::class)
class ActivityResultsTest {
    /**
     * Each scan builds a fresh scanner activity and feeds the result straight to the handler.
     */
    private fun scan(result: ActivityResult) = Robolectric.buildActivity(GmsBarcodeScanningDelegateActivity::class.java)
        .setup().get().also { TaggedHolder(it, 0).onActivityResult(result) }

    private fun crop(result: ActivityResult, cameraUri: Uri? = null) = Robolectric.buildActivity(CropImageActivity::class.java)
        .setup().get().apply {
            v = CropImageView(this)
            // cameraUri is set before the result arrives, so the handler can fall back to it when
            // the result has no data.
            TaskDispatcher(ImagePicker(CropResultListener(this)).also { it.cameraUri = cameraUri }, 0).onActivityResult(result)
        }

    @Test
    fun scannedBarcodeIsDeliveredAndTheScannerFinishes() {
        val parcel = Parcel.obtain()
        // The barcode travels as marshalled parcel bytes under extra_barcode_result.
        zzoz("HELLO-42", 256).writeToParcel(parcel, 0)
        val bytes = parcel.marshall().also { parcel.recycle() }
        val activity = scan(ActivityResult(RESULT_OK, Intent().putExtra("extra_barcode_result", bytes)))
        val code = ScanResultBus.lastResult!!.code
        // A delivered barcode has source 2 and leaves the error code at 0.
        assertEquals(Triple("HELLO-42", 2, 0), Triple((code.code as zzoz).rawValue, code.source, ScanResultBus.lastErrorCode))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun scanWithoutResultGivesTheErrorCode() {
        // A cancelled result with an error code reports that code, while a missing barcode extra
        // or a missing intent reports 13.
        val cases = listOf(
            ActivityResult(RESULT_CANCELED, Intent().putExtra("extra_error_code", 201)) to 201,
            ActivityResult(RESULT_OK, Intent()) to 13,
            ActivityResult(RESULT_CANCELED, null) to 13,
        )
        for ((result, code) in cases) {
            assertTrue(scan(result).isFinishing)
            // ScanResultBus is read through the type, so each case must leave no result and set
            // its own code.
            assertNull(ScanResultBus.lastResult)
            assertEquals(code, ScanResultBus.lastErrorCode)
        }
    }

    @Test
    fun pickedImageGoesToTheCropViewOrTheScreenFinishesCancelled() {
        val picked = Uri.parse("content://media/1")
        val screen = crop(ActivityResult(RESULT_OK, Intent().setData(picked)))
        // The picked Uri is stored on the activity and loaded into the crop view.
        assertEquals(picked to picked, screen.c to screen.v!!.imageUri)
        val camera = Uri.parse("file:///cam.jpg")
        // An OK result with no intent falls back to the camera Uri.
        assertEquals(camera, crop(ActivityResult(RESULT_OK, null), camera).v!!.imageUri)
        // An OK result with no data and no camera Uri, or any cancelled result, finishes the
        // screen with RESULT_CANCELED and loads nothing.
        for (result in listOf(ActivityResult(RESULT_OK, Intent()), ActivityResult(RESULT_CANCELED, Intent().setData(picked)))) {
            val cancelled = crop(result)
            assertTrue(cancelled.isFinishing)
            assertEquals(RESULT_CANCELED, shadowOf(cancelled).resultCode)
            assertNull(cancelled.v!!.imageUri)
        }
    }

    @Test
    fun scannerOptionsCarryTheFormatsAndTheThinModule() {
        // The options use the thin module type and keep the format value 256 that was passed in.
        val options = TaggedHolder(zzrb(256), 0).zza()
        assertEquals(zzra.TYPE_THIN, options.type)
        assertEquals(256, options.options!!.formats)
    }
}
