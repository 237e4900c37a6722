// Stand-in for React Native's ReactContext: the Android context of the React runtime.
package com.facebook.react.bridge

import android.content.Context
import android.content.ContextWrapper

open class ReactContext(base: Context) : ContextWrapper(base)
