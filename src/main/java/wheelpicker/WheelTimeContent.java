/*
 * Captures every argument of a time wheel picker call, including the TimeFormat and a content
 * Reducer, so it can run later as a two-argument Reducer. invoke forwards the stored values in
 * constructor order to WheelTimePickerKt.WheelTimePicker. It passes along the Composer and change
 * flags it receives and returns WheelTimePicker's result.
 */
package wheelpicker;

import androidx.compose.ui.Modifier;

import app.core.fn.Reducer;
import app.text.style.TextStyle;

import runtime.Composer;
import datetime.IntState;

public final class WheelTimeContent implements Reducer {
    public final IntState centerValue;
    public final IntState endValue;
    public final long background;
    public final WheelPickerColors colors;
    public final long color;
    public final Reducer content;
    public final TextStyle textStyle;
    public final IntState startValue;
    public final TimeFormat timeFormat;
    public final int itemCount;
    public final Modifier modifier;
    public final int padding;
    public final int rowHeight;
    public final int visibleCount;

    /**
     * All fields are final and set once, so repeated invokes pass the same arguments and the same
     * content Reducer.
     */
    public WheelTimeContent(Modifier modifier, IntState startValue, IntState endValue, IntState centerValue, TimeFormat timeFormat, long color, int itemCount, TextStyle textStyle, long background, WheelPickerColors colors, Reducer content, int rowHeight, int padding, int visibleCount) {
        this.modifier = modifier;
        this.startValue = startValue;
        this.endValue = endValue;
        this.centerValue = centerValue;
        this.timeFormat = timeFormat;
        this.color = color;
        this.itemCount = itemCount;
        this.textStyle = textStyle;
        this.background = background;
        this.colors = colors;
        this.content = content;
        this.rowHeight = rowHeight;
        this.padding = padding;
        this.visibleCount = visibleCount;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        // obj must be a Composer and obj2 an Integer; a null obj2 throws on unboxing.
        return WheelTimePickerKt.WheelTimePicker(this.modifier, this.startValue, this.endValue, this.centerValue, this.timeFormat, this.color, this.itemCount, this.textStyle, this.background, this.colors, this.content, this.rowHeight, this.padding, this.visibleCount, (Composer) obj, ((Integer) obj2).intValue());
    }
}
