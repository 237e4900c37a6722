// Stand-in for React Native's JSBundleLoader: names the JavaScript bundle an instance loads.
package com.facebook.react.bridge

open class JSBundleLoader(@JvmField val sourceUrl: String)
