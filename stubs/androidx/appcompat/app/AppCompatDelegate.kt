// Stand-in for AppCompat's AppCompatDelegate: keeps the app-wide night mode it is given.
package androidx.appcompat.app

object AppCompatDelegate {
    const val MODE_NIGHT_FOLLOW_SYSTEM = -1
    const val MODE_NIGHT_NO = 1
    const val MODE_NIGHT_YES = 2

    /**
     * The mode is only stored here; AppCompat also applies a new mode to running activities.
     */
    @JvmStatic var defaultNightMode = MODE_NIGHT_FOLLOW_SYSTEM
}
