package runtime

import android.content.Context

/** Starts emoji font loading for [context]. */
class EmojiInitializer(@JvmField val context: Context)
