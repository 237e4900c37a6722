/*
 * Collects option values in insertion order; the package-private map is what OptionsBundle.from
 * copies.
 */
package app.config;

import java.util.LinkedHashMap;
import java.util.Map;

/** A configuration being built: values by option, in insertion order. */
public final class MutableConfig {
    final Map<Option, Object> options = new LinkedHashMap<>();

    /** Inserting an option again replaces its value. */
    public void insert(Option option, Object value) {
        options.put(option, value);
    }
}
