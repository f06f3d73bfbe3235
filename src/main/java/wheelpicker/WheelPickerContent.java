/*
 * Stores every argument of one wheel picker call so it can run later as a two-argument Reducer.
 * invoke forwards them, in constructor order, to WheelPickerKt.WheelPicker. It passes along the
 * Composer and change flags it receives and returns WheelPicker's result.
 */
package wheelpicker;

import androidx.compose.ui.Modifier;

import app.core.fn.Next;
import app.core.fn.Reducer;
import app.text.style.TextStyle;

import runtime.Composer;

import java.util.List;

public final class WheelPickerContent implements Reducer {
    public final long backgroundColor;
    public final WheelPickerColors colors;
    public final long textColor;
    public final TextStyle textStyle;
    public final int initialIndex;
    public final Modifier modifier;
    public final int padding;
    public final int rowHeight;
    public final Next onSelect;
    public final List items;
    public final int visibleItems;

    /**
     * The items list is kept by reference, so later changes to it reach the next invoke.
     */
    public WheelPickerContent(Modifier modifier, int initialIndex, long textColor, List items, int visibleItems, TextStyle textStyle, long backgroundColor, WheelPickerColors colors, Next onSelect, int rowHeight, int padding) {
        this.modifier = modifier;
        this.initialIndex = initialIndex;
        this.textColor = textColor;
        this.items = items;
        this.visibleItems = visibleItems;
        this.textStyle = textStyle;
        this.backgroundColor = backgroundColor;
        this.colors = colors;
        this.onSelect = onSelect;
        this.rowHeight = rowHeight;
        this.padding = padding;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        // obj must be a Composer and obj2 an Integer, or the casts throw.
        return WheelPickerKt.WheelPicker(this.modifier, this.initialIndex, this.textColor, this.items, this.visibleItems, this.textStyle, this.backgroundColor, this.colors, this.onSelect, this.rowHeight, this.padding, (Composer) obj, ((Integer) obj2).intValue());
    }
}
