// Stand-in for Expo's runtime context: what the Expo host shares with its modules.
package expo.modules.kotlin

import com.facebook.react.bridge.ReactContext
import java.lang.ref.WeakReference

class RuntimeContext(reactContext: ReactContext?) {
    val reactContextHolder = WeakReference(reactContext)
}
