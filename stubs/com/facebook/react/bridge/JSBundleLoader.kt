// Stand-in for React Native's JSBundleLoader: the JavaScript bundle an instance loads.
package com.facebook.react.bridge

open class JSBundleLoader
