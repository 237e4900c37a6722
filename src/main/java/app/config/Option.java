/*
 * Without equals or hashCode overrides, two options with the same id are distinct keys.
 */
package app.config;

/** Key of one configuration value; options are told apart by identity. */
public final class Option {
    public final String id;

    public Option(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "Option{" + id + "}";
    }
}
