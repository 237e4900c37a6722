// Stand-in for Expo fetch's NativeResponse: the response whose state changes wake waiting callers.
package expo.modules.fetch

class NativeResponse {
    companion object {
        /**
         * State listener of waitFor: a state in the awaited list is handed to the callback and ends
         * the wait (true); any other state keeps listening (false).
         */
        @JvmStatic fun a(states: List<*>, callback: kotlin.jvm.functions.Function1<Any?, Any?>, state: ResponseState): Boolean {
            if (!states.contains(state)) return false
            callback.invoke(state)
            return true
        }
    }
}
