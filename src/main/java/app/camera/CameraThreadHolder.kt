package app.camera

import android.os.HandlerThread
import java.util.concurrent.Executor

/** The camera runtime with the thread and executor it runs on, torn down together. */
class CameraThreadHolder(
    @JvmField val camera: CameraRuntime,
    @JvmField val handlerThread: HandlerThread?,
    @JvmField val executor: Executor,
)
