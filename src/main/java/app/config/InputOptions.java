/*
 * Holds the option key for input dynamic range; not instantiable.
 */
package app.config;

/** Options of a use case's input. */
public final class InputOptions {
    public static final Option OPTION_DYNAMIC_RANGE = new Option("camerax.core.imageInput.inputDynamicRange");

    private InputOptions() {}
}
