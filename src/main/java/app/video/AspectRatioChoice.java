/*
 * Lists the aspect ratios a VideoQualitySelector can ask for.
 */
package app.video;

/** Aspect ratio a video quality selector prefers; AUTO leaves it to the camera. */
public enum AspectRatioChoice {
    AUTO,
    RATIO_4_3,
    RATIO_16_9
}
