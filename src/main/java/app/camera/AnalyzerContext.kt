package app.camera

/** The image an analyzer is working on; it is closed once the analysis completes. */
class AnalyzerContext(@JvmField val image: ImageProxy)
