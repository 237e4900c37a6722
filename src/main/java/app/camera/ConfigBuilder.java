/*
 * Pairs a kind number with a new, empty MutableConfig created for each builder.
 */
package app.camera;

import app.config.MutableConfig;

/** Builds a use case configuration of the given kind into a fresh mutable config. */
public final class ConfigBuilder {
    public final int kind;
    public final MutableConfig mutableConfig = new MutableConfig();

    public ConfigBuilder(int kind) {
        this.kind = kind;
    }
}
