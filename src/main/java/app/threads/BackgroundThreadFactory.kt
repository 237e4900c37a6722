/*
 * Wraps every submitted task in an ActionRunnable of kind 12 and returns a new, unstarted thread
 * for it.
 */
package app.threads

import app.camera.ActionRunnable
import java.util.concurrent.ThreadFactory

/** Makes threads that run their task at background priority (through ActionRunnable kind 12). */
class BackgroundThreadFactory : ThreadFactory {
    override fun newThread(runnable: Runnable): Thread = Thread(ActionRunnable(this, runnable, 12))
}
