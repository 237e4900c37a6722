/*
 * Builds one VideoConfig when the class loads by filling a ConfigBuilder's mutable config with
 * occupancy, target mode, a video quality selector, the enabled flag and a standard dynamic range,
 * then wrapping those options through OptionsBundle.from.
 */
package app.camera;

import app.config.InputOptions;
import app.config.MutableConfig;
import app.config.OptionsBundle;
import app.config.OutputOptions;
import app.config.UseCaseOptions;
import app.config.VideoConfig;
import app.video.AspectRatioChoice;
import app.video.VideoQuality;
import app.video.VideoQualitySelector;

/**
 * Holds a default configuration that is built once when the class is loaded.
 */
public final class CameraConfigs {

    /**
     * Because it is static final, class initialization completes before any thread can read it, so
     * readers see the config built in the static block.
     */
    public static final VideoConfig config;

    static {
        VideoQualitySelector videoCaptureQualitySelector = new VideoQualitySelector(AspectRatioChoice.AUTO, VideoQuality.PREFERRED, null);

        ConfigBuilder builder = new ConfigBuilder(2);

        MutableConfig mutableConfig = builder.mutableConfig;
        mutableConfig.insert(UseCaseOptions.OPTION_OCCUPANCY, 2);
        mutableConfig.insert(OutputOptions.OPTION_TARGET_MODE, 0);
        mutableConfig.insert(OutputOptions.OPTION_QUALITY_SELECTOR, videoCaptureQualitySelector);
        mutableConfig.insert(UseCaseOptions.OPTION_ENABLED, Boolean.TRUE);
        mutableConfig.insert(InputOptions.OPTION_DYNAMIC_RANGE, DynamicRangeProfile.STANDARD);

        config = new VideoConfig(OptionsBundle.from(mutableConfig));
    }
}
