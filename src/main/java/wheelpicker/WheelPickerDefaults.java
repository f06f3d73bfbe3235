/*
 * Supplies default selector properties for the wheel picker. selectorProperties fills each
 * argument whose $default bit is set with a default value. It wraps the work in a composer group
 * with optional tracing and returns a DefaultWheelPickerColors.
 */
package wheelpicker;

import androidx.compose.foundation.BorderStroke;
import androidx.compose.foundation.BorderStrokeKt;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;

import theme.AppTheme;

import compose.unit.Dp;

import graphics.ButtonIcon;
import graphics.Shape;

import runtime.Composer;
import runtime.ComposerKt;

public final class WheelPickerDefaults {
    public static final WheelPickerDefaults INSTANCE = new WheelPickerDefaults();

    private WheelPickerDefaults() {
    }

    public final WheelPickerColors selectorProperties(boolean enabled, Shape shape, long color, BorderStroke border, Composer $composer, int $changed, int $default) {
        // The group opened here must be closed by the endGroup call before returning.
        $composer.startGroup(-1818260290);
        Shape shape2;
        long color2;
        BorderStroke border2;
        // a set bit in $default means the caller left that argument out
        boolean enabled2 = ($default & 1) != 0 ? true : enabled;
        // For $default 6, bits 2 and 4 select the default shape and colour, while enabled and
        // border come from the arguments; bit 1 forces enabled to true.
        if (($default & 2) != 0) {
            // The default shape has rounded corners of 16 dp.
            shape2 = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.of(16));
        } else {
            shape2 = shape;
        }
        if (($default & 4) != 0) {
            // The default colour comes from ButtonIcon.copy on the theme's primary colour with
            // 0.2f.
            color2 = ButtonIcon.copy(AppTheme.INSTANCE.getColors($composer, AppTheme.STABLE).getPrimary(), 0.2f, 0.0f, 0.0f, 0.0f, 14, null);
        } else {
            color2 = color;
        }
        if (($default & 8) != 0) {
            // The default border is a 1 dp stroke in the theme's primary colour.
            border2 = BorderStrokeKt.BorderStroke_cXLIe8U(Dp.of(1), AppTheme.INSTANCE.getColors($composer, AppTheme.STABLE).getPrimary());
        } else {
            border2 = border;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1818260290, $changed, -1, "dev.darkokoa.datetimewheelpicker.core.WheelPickerDefaults.selectorProperties (WheelPicker.kt:143)");
        }
        // The result carries the four resolved values, not only colours.
        WheelPickerColors wheelPickerColors = new DefaultWheelPickerColors(enabled2, shape2, color2, border2, null);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        $composer.endGroup();
        return wheelPickerColors;
    }
}
