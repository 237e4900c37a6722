// Stand-in for Expo's ObjectDefinitionBuilder.
package expo.modules.kotlin.objects;

public final class ObjectDefinitionBuilder {
    /** Builds the instance that the app keeps as a lazy singleton. */
    public static ObjectDefinitionBuilder b() {
        return new ObjectDefinitionBuilder();
    }
}
