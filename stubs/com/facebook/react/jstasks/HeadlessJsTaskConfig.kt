// Stand-in for React Native's HeadlessJsTaskConfig: which JavaScript task to run, with what data.
package com.facebook.react.jstasks

import com.facebook.react.bridge.WritableMap

/**
 * taskKey and data are dropped here, while React Native's config keeps both.
 */
class HeadlessJsTaskConfig(taskKey: String, data: WritableMap?)
