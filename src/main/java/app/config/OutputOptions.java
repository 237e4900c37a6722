/*
 * Holds the option keys for a video output's target mode and quality selector; not instantiable.
 */
package app.config;

/** Options of a video output. */
public final class OutputOptions {
    public static final Option OPTION_TARGET_MODE = new Option("camerax.video.VideoCapture.videoOutput.targetMode");
    public static final Option OPTION_QUALITY_SELECTOR = new Option("camerax.video.VideoCapture.qualitySelector");

    private OutputOptions() {}
}
