/*
 * Holds the option keys for surface occupancy priority and enablement; not instantiable.
 */
package app.config;

/** Options every use case has. */
public final class UseCaseOptions {
    public static final Option OPTION_OCCUPANCY = new Option("camerax.core.useCase.surfaceOccupancyPriority");
    public static final Option OPTION_ENABLED = new Option("camerax.core.useCase.enabled");

    private UseCaseOptions() {}
}
