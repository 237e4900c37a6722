// Stand-in for Expo's JavaScriptFunction.
package expo.modules.kotlin.jni;

public final class JavaScriptFunction {
    /** Builds the instance that the app keeps as a lazy singleton. */
    public static JavaScriptFunction a() {
        return new JavaScriptFunction();
    }
}
