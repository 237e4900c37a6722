/*
 * A read-only snapshot of a config that fails on options it does not hold.
 */
package app.config;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** An unmodifiable copy of a configuration. */
public final class OptionsBundle {
    private final Map<Option, Object> options;

    private OptionsBundle(Map<Option, Object> options) {
        this.options = options;
    }

    /** Later inserts into the source config do not reach the copy. */
    public static OptionsBundle from(MutableConfig config) {
        // Copying first and then wrapping cuts the link to the source; wrapping alone would be a
        // view showing its later inserts.
        return new OptionsBundle(Collections.unmodifiableMap(new LinkedHashMap<>(config.options)));
    }

    /** Throws IllegalArgumentException for an option the bundle lacks. */
    public Object retrieveOption(Option option) {
        // Checked explicitly because get alone returns null both for a missing option and for one
        // stored as null.
        if (!options.containsKey(option)) {
            throw new IllegalArgumentException("Option does not exist: " + option);
        }
        return options.get(option);
    }

    /** The name capture code reads options under; same rule as {@link #retrieveOption}. */
    public Object retrieve(Option option) {
        return retrieveOption(option);
    }
}
