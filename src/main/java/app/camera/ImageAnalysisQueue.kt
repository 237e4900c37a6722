/*
 * Holds the waiting image and the scheduled task under lock. process runs the analyzer on the
 * calling thread and touches neither field.
 */
package app.camera

/** Keeps the newest image for analysis; a newer one replaces the one waiting. */
class ImageAnalysisQueue(private val analyzer: analysis.ImageAnalyzer) {
    @JvmField val lock = Any()
    @JvmField var pendingImage: ImageProxy? = null
    @JvmField var scheduledTask: Runnable? = null

    // The analyzer closes the image when it is done with it.
    fun process(image: ImageProxy) = analyzer.analyze(image)
}
