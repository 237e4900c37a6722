/*
 * Wraps the frozen option bundle a video capture reads from.
 */
package app.config;

/** The configuration of a video capture use case. */
public final class VideoConfig {
    public final OptionsBundle config;

    public VideoConfig(OptionsBundle config) {
        this.config = config;
    }
}
