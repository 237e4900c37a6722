/*
 * Holds the aspect ratio, the wanted quality and the fallback as final fields. The constructor
 * sets them once without checks, and a null fallback means there is none.
 */
package app.video;

/** Picks a video quality: the wanted one, else the fallback (null: none). */
public final class VideoQualitySelector {
    public final AspectRatioChoice aspectRatio;
    public final VideoQuality quality;
    public final VideoQuality fallback;

    public VideoQualitySelector(AspectRatioChoice aspectRatio, VideoQuality quality, VideoQuality fallback) {
        this.aspectRatio = aspectRatio;
        this.quality = quality;
        this.fallback = fallback;
    }
}
