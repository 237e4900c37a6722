/*
 * A changeable holder for one node reference, null at start.
 */
package app.pipeline

import app.camera.SharedBuilder

/** The still-capture pipeline; [node] holds its processor once the pipeline is built. */
class CapturePipeline {
    @JvmField var node: SharedBuilder? = null
}
