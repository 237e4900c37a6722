/*
 * Turns font-provider results into a Typeface by opening each font's URI read-only and building
 * from its file descriptor.
 */
package app.typeface

import android.content.Context
import android.graphics.Typeface
import fonts.FontInfo

/** Builds typefaces from fonts that a font provider returned. */
class TypefaceFactory {
    /** The first font of [fonts] that opens; null when none does. The style is applied as weight/italic. */
    fun createFromFontInfo(context: Context, fonts: Array<FontInfo>, style: Int): Typeface? {
        for (font in fonts) {
            val pfd = try {
                context.contentResolver.openFileDescriptor(font.uri, "r")
            } catch (e: Exception) {
                // A URI that throws or gives null is skipped, and the loop moves to the next font.
                null
            } ?: continue
            pfd.use {
                // The first font that opens decides the result. If building it fails, null is
                // returned without trying later fonts, and use closes the descriptor either way.
                return try {
                    Typeface.create(Typeface.Builder(it.fileDescriptor).build(), style)
                } catch (e: Exception) {
                    null
                }
            }
        }
        return null
    }

    companion object {
        @JvmField val impl = TypefaceFactory()
    }
}
