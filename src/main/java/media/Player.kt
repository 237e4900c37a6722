/*
 * Open base player whose prepare only increments a counter.
 */
package media

/** The media player engine as the app drives it; it counts the prepare calls it gets. */
open class Player {
    @JvmField var prepareCount = 0

    open fun prepare() {
        prepareCount++
    }
}
