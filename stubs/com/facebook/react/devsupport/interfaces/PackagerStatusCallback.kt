// Stand-in for React Native's PackagerStatusCallback: told whether the Metro packager runs.
package com.facebook.react.devsupport.interfaces

fun interface PackagerStatusCallback {
    fun onPackagerStatusFetched(packagerIsRunning: Boolean)
}
