/*
 * Holds one camera's observable state and returns the same instance on every call.
 */
package app.cameracore

import androidx.lifecycle.F_2

/** The observable state of a camera: observers of [stateData] hear each new state. */
class CameraStateInfo {
    private val state = F_2()

    fun stateData(): F_2 = state
}
