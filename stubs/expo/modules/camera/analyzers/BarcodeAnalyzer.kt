// Stand-in for Expo camera's BarcodeAnalyzer: hands each camera image to the barcode scanner (ML Kit's
// engine, given as [scanner]) and the barcodes found to [onComplete]; the image is closed once the
// scan ends, found or not.
package expo.modules.camera.analyzers

import analysis.ImageAnalyzer
import app.bridge.SwitchFunction
import app.camera.AnalyzerContext
import app.camera.ImageProxy
import barcode.ScanCallback
import com.google.android.exoplayer2.trackselection.SharedCallback
import com.google.android.gms.tasks.Task

class BarcodeAnalyzer(
    private val scanner: (ImageProxy) -> Task<Any?>,
    @JvmField val onComplete: (List<*>) -> Unit,
) : ImageAnalyzer {
    override fun analyze(image: ImageProxy) {
        val context = AnalyzerContext(image)
        val onBarcodes = SwitchFunction(this, context, 6)
        scanner(image)
            .addOnSuccessListener(SharedCallback(ScanCallback { onBarcodes.invoke(it) }, 0))
            .addOnCompleteListener(SharedCallback(context, 10))
    }

    companion object {
        /** Scan ended: the image goes back to the camera. */
        @JvmStatic fun a(context: AnalyzerContext, task: Task<*>) {
            context.image.close()
        }

        /** Barcodes found in the context's image go to the analyzer's receiver. */
        @JvmStatic fun b(analyzer: BarcodeAnalyzer, context: AnalyzerContext, barcodes: List<*>) {
            analyzer.onComplete(barcodes)
        }

        /** Success listener: the scan's result goes to the callback. */
        @JvmStatic fun c(callback: ScanCallback, result: Any?) {
            callback.onScanned(result)
        }
    }
}
