// Stand-in for React Native's AppearanceModule: applies the colour scheme JavaScript asks for.
package com.facebook.react.modules.appearance

import androidx.appcompat.app.AppCompatDelegate

class AppearanceModule {
    companion object {
        /** setColorScheme's UI-thread task: "dark" and "light" force a mode, anything else follows the system. */
        @JvmStatic fun a(style: String?) {
            AppCompatDelegate.defaultNightMode = when (style) {
                "dark" -> AppCompatDelegate.MODE_NIGHT_YES
                "light" -> AppCompatDelegate.MODE_NIGHT_NO
                else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
            }
        }
    }
}
