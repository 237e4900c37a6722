/*
 * Moves one camera device between numbered states as closes finish and reopens start.
 */
package app.camera2

/**
 * The open/close state of one camera device; [state] numbers: 1 initialized, 2 pending open,
 * 3 opening, 4 closing, 5 releasing, 6 released, 7 opened, 10 reopening. [opener] opens the device.
 */
class Camera2Controller(private val opener: Runnable) {
    @JvmField var state = 1

    /** The device is closed: a releasing camera ends released, any other returns to initialized. */
    fun finishClose(abortInFlightCaptures: Boolean) {
        // Example: from 5 the state becomes 6; from any other, such as 4, it becomes 1.
        state = if (state == 5) 6 else 1
    }

    fun reopen() {
        state = 3
        opener.run()
    }
}
