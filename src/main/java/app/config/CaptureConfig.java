/*
 * Pairs a request's option bundle with the JPEG quality and rotation option keys, and those values
 * are looked up by key identity.
 */
package app.config;

/** One still-capture request: its options (JPEG quality, rotation, ...). */
public final class CaptureConfig {
    public static final Option OPTION_QUALITY = new Option("camerax.core.captureConfig.jpegQuality");
    public static final Option OPTION_ROTATION = new Option("camerax.core.captureConfig.rotation");

    public final OptionsBundle options;

    public CaptureConfig(OptionsBundle options) {
        this.options = options;
    }
}
