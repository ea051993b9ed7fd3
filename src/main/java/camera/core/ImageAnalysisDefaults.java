/*
 * Builds the default AnalysisConfig for image analysis once, when the class loads. One set of
 * mutable options gets a 640x480 target size, priority 1 and strategy 0. It also gets a size
 * selector that pairs the default ratio strategy with a size strategy bounded by the default
 * aspect size under rule 1. Finally the SDR dynamic range is added, and the finished options are
 * wrapped in an OptionsBundle.
 */
package camera.core;

import android.util.Size;

import camera.control.CaptureRequestOptionsBuilder;
import camera.impl.AnalysisConfig;
import camera.impl.ConfigOption;
import camera.impl.ImageInputConfig;
import camera.impl.MutableOptions;
import camera.impl.OptionsBundle;
import camera.impl.OutputConfig;
import camera.impl.UseCaseConfig;
import camera.selection.RatioStrategy;
import camera.selection.SizeSelector;
import camera.selection.SizeStrategy;
import camera.sizes.SizeConstants;

public final class ImageAnalysisDefaults {
    public static final AnalysisConfig DEFAULT_CONFIG;

    static {
        Size DEFAULT_SIZE = new Size(640, 480);
        Size DEFAULT_ASPECT_RATIO = SizeConstants.DEFAULT_ASPECT_SIZE;
        SizeStrategy builder = new SizeStrategy();
        // The bound comes from the shared default aspect size, while the target size above is a
        // separate fixed 640x480.
        builder.boundSize = DEFAULT_ASPECT_RATIO;
        builder.rule = 1;
        RatioStrategy ratioStrategy = RatioStrategy.DEFAULT;
        SizeSelector config = new SizeSelector(ratioStrategy, builder);
        CaptureRequestOptionsBuilder defaults = new CaptureRequestOptionsBuilder(2);
        ConfigOption targetSize = OutputConfig.TARGET_SIZE;
        MutableOptions options = defaults.options;
        options.insert(targetSize, DEFAULT_SIZE);
        options.insert(UseCaseConfig.PRIORITY, 1);
        options.insert(OutputConfig.STRATEGY, 0);
        options.insert(OutputConfig.SIZE_SELECTOR, config);
        DynamicRange ZERO_BIT_DYNAMIC_RANGE = DynamicRange.SDR;
        // DEFAULT_CONFIG is assigned only on this branch; the throw would abort class
        // initialisation, and later uses of the class would then fail.
        if (ZERO_BIT_DYNAMIC_RANGE.equals(ZERO_BIT_DYNAMIC_RANGE)) {
            options.insert(ImageInputConfig.DYNAMIC_RANGE, ZERO_BIT_DYNAMIC_RANGE);
            DEFAULT_CONFIG = new AnalysisConfig(OptionsBundle.from(options));
        } else {
            throw new UnsupportedOperationException("ImageAnalysis currently only supports SDR");
        }
    }
}
