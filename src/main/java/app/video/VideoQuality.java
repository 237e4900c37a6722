/*
 * Lists the quality levels a VideoQualitySelector can want or fall back to.
 */
package app.video;

/** Video quality levels, from the camera's preferred one to the fixed bounds. */
public enum VideoQuality {
    PREFERRED,
    LOWEST,
    HIGHEST
}
