// Stand-in for the Kotlin stdlib's shortened filter of Sequence.minus(element); shadows the stdlib class of the same name.
package kotlin.sequences;

import kotlin.jvm.internal.Ref;

public final class SequencesKt___SequencesKt$minus$1 {
    /** Keeps every item except the first one equal to {@code element}. */
    public static boolean a(Ref.BooleanRef removed, Object element, Object item) {
        if (!removed.element && java.util.Objects.equals(item, element)) {
            removed.element = true;
            return false;
        }
        return true;
    }
}
