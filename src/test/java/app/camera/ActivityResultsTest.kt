package app.camera

import activityresult.ActivityResult
import android.app.Activity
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
    private fun scanner() = Robolectric.buildActivity(GmsBarcodeScanningDelegateActivity::class.java).setup().get()
    private fun cropScreen() = Robolectric.buildActivity(CropImageActivity::class.java).setup().get()
        .apply { v = CropImageView(this) }

    @Test
    fun scannedBarcodeIsDeliveredAndTheScannerFinishes() {
        val parcel = Parcel.obtain()
        zzoz("HELLO-42", 256).writeToParcel(parcel, 0)
        val bytes = parcel.marshall().also { parcel.recycle() }
        val activity = scanner()
        TaggedHolder(activity, 0).onActivityResult(ActivityResult(Activity.RESULT_OK, Intent().putExtra("extra_barcode_result", bytes)))
        val code = ScanResultBus.lastResult!!.code
        assertEquals(Triple("HELLO-42", 2, 0), Triple((code.code as zzoz).rawValue, code.source, ScanResultBus.lastErrorCode))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun scanWithoutResultGivesTheErrorCode() {
        val cases = listOf(
            ActivityResult(Activity.RESULT_CANCELED, Intent().putExtra("extra_error_code", 201)) to 201,
            ActivityResult(Activity.RESULT_OK, Intent()) to 13, // OK but no barcode extra
            ActivityResult(Activity.RESULT_CANCELED, null) to 13,
        )
        for ((result, code) in cases) {
            val activity = scanner()
            TaggedHolder(activity, 0).onActivityResult(result)
            assertNull(ScanResultBus.lastResult)
            assertEquals(code, ScanResultBus.lastErrorCode)
            assertTrue(activity.isFinishing)
        }
    }

    @Test
    fun pickedImageGoesToTheCropViewOrTheScreenFinishesCancelled() {
        val screen = cropScreen()
        val picked = Uri.parse("content://media/1")
        TaskDispatcher(ImagePicker(CropResultListener(screen)), 0).onActivityResult(ActivityResult(Activity.RESULT_OK, Intent().setData(picked)))
        assertEquals(picked to picked, screen.c to screen.v!!.imageUri)
        // Without a data URI the camera's target is used.
        val fromCamera = cropScreen()
        val picker = ImagePicker(CropResultListener(fromCamera)).apply { cameraUri = Uri.parse("file:///cam.jpg") }
        TaskDispatcher(picker, 0).onActivityResult(ActivityResult(Activity.RESULT_OK, null))
        assertEquals(picker.cameraUri, fromCamera.v!!.imageUri)
        // No URI at all, or a result not OK: cancelled.
        for (result in listOf(ActivityResult(Activity.RESULT_OK, Intent()), ActivityResult(Activity.RESULT_CANCELED, Intent().setData(picked)))) {
            val cancelled = cropScreen()
            TaskDispatcher(ImagePicker(CropResultListener(cancelled)), 0).onActivityResult(result)
            assertTrue(cancelled.isFinishing)
            assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).resultCode)
            assertNull(cancelled.v!!.imageUri)
        }
    }

    @Test
    fun scannerOptionsCarryTheFormatsAndTheThinModule() {
        val options = TaggedHolder(zzrb(256), 0).zza()
        assertEquals(zzra.TYPE_THIN, options.type) // no bundled model on the class path
        assertEquals(256, options.options!!.formats)
    }
}
