package analysis

import app.camera.ImageProxy

/** Analyzes camera images; it closes each image when done. */
fun interface ImageAnalyzer { fun analyze(image: ImageProxy) }
