/*
 * Finds the emoji font content provider and wraps a metadata loader for it. getProvider asks the
 * package manager for providers of the load-emoji-font action, with their metadata. It keeps only
 * system apps and builds a FontRequest from the first match's authority and package.
 */
package providers

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import app.fontrequest.FontRequestMetadataLoader
import fontloader.FontLoader
import fonts.FontRequest

/** The system's emoji font provider and the loader that asks it for the font. */
class FontProvider(@JvmField val loader: FontLoader) {
    companion object {
        /** The first system app serving the emoji font, or null when the device has none. */
        @JvmStatic
        fun getProvider(context: Context): FontProvider? {
            val providers = context.packageManager.queryIntentContentProviders(
                Intent("androidx.content.action.LOAD_EMOJI_FONT"), PackageManager.GET_META_DATA,
            )
            for (resolved in providers) {
                // Resolved entries without provider info are skipped.
                val info = resolved.providerInfo ?: continue
                // A provider from a non-system app is never used, even when it is the only match.
                if (info.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM == 0) continue
                val request = FontRequest(info.authority, info.packageName, "emojicompat-emoji-font")
                return FontProvider(FontRequestMetadataLoader(context, request))
            }
            // Reached when no system provider matched, including when the query finds none.
            return null
        }
    }
}
