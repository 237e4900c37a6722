// Stand-in for kotlinx.coroutines' DebugProbesImpl. Shadows the class of that name in kotlinx-coroutines-core-jvm, which only the debug agent uses.
package kotlinx.coroutines.debug.internal;

public final class DebugProbesImpl {
    /** Builds the instance that the app keeps as a lazy singleton. */
    public static DebugProbesImpl a() {
        return new DebugProbesImpl();
    }
}
