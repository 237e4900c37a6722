package cameracore

import com.google.common.util.concurrent.ListenableFuture

/** A camera as the runtime holds it; releasing it completes a future. */
interface CameraInternal { fun release(): ListenableFuture<*> }
