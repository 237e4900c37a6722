// Stand-in for AndroidX Lifecycle's ProcessLifecycleOwner (shortened K_2): counts started and resumed
// activities and keeps the process lifecycle in y.
package androidx.lifecycle

class K_2 {
    /** Started activities. */
    @JvmField var c = 0
    /** Resumed activities. */
    @JvmField var e = 0
    /** ON_PAUSE was sent. */
    @JvmField var v = true
    /** ON_STOP was sent. */
    @JvmField var w = true
    @JvmField val y = LifecycleRegistry()
}
