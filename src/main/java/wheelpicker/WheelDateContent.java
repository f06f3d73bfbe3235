/*
 * Captures every argument of a date wheel picker call so the call can be replayed later as a
 * two-argument Reducer. invoke passes the stored values, in constructor order, to
 * WheelDatePickerKt.WheelDatePicker. It adds the Composer and change flags it receives and returns
 * that call's result.
 */
package wheelpicker;

import androidx.compose.ui.Modifier;

import app.core.fn.Next;
import app.core.fn.Reducer;
import app.text.style.TextStyle;

import runtime.Composer;
import ranges.TextRange;
import datetime.DateState;

public final class WheelDateContent implements Reducer {
    public final long background;
    public final WheelPickerColors colors;
    public final long color;
    public final DateState centerState;
    public final DateState endState;
    public final TextStyle textStyle;
    public final DateState startState;
    public final int itemCount;
    public final Modifier modifier;
    public final int padding;
    public final int rowHeight;
    public final Next onSelect;
    public final int visibleCount;
    public final TextRange scrollState;

    /**
     * Fields are assigned one-to-one and never change, so each invoke replays identical arguments.
     */
    public WheelDateContent(Modifier modifier, DateState startState, DateState endState, DateState centerState, TextRange scrollState, long color, int itemCount, TextStyle textStyle, long background, WheelPickerColors colors, Next onSelect, int rowHeight, int padding, int visibleCount) {
        this.modifier = modifier;
        this.startState = startState;
        this.endState = endState;
        this.centerState = centerState;
        this.scrollState = scrollState;
        this.color = color;
        this.itemCount = itemCount;
        this.textStyle = textStyle;
        this.background = background;
        this.colors = colors;
        this.onSelect = onSelect;
        this.rowHeight = rowHeight;
        this.padding = padding;
        this.visibleCount = visibleCount;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        // obj must be a Composer and obj2 an Integer. A null obj2 fails with NullPointerException
        // on unboxing, and any other Number type fails with ClassCastException.
        return WheelDatePickerKt.WheelDatePicker(this.modifier, this.startState, this.endState, this.centerState, this.scrollState, this.color, this.itemCount, this.textStyle, this.background, this.colors, this.onSelect, this.rowHeight, this.padding, this.visibleCount, (Composer) obj, ((Integer) obj2).intValue());
    }
}
