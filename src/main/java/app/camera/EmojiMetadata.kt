package app.camera

import android.graphics.Typeface

/** The emoji font and its metadata, loaded together. */
class EmojiMetadata(@JvmField val typeface: Typeface, @JvmField val metadata: Any?)
