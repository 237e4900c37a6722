package encoder

import java.util.concurrent.Executor

/** Makes the encoder a video session records with, for its resolved settings. */
fun interface EncoderFactory { fun createEncoder(executor: Executor, settings: PipelineResult): SessionConfig }
