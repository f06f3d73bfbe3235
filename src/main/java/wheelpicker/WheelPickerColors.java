/*
 * Wheel picker colours, each returned as a State read through a Composer and a flags int.
 */
package wheelpicker;

import runtime.Composer;
import runtime.State;

public interface WheelPickerColors {
    State backgroundColor(Composer composer, int i);

    State dividerColor(Composer composer, int i);

    State selectedTextColor(Composer composer, int i);

    State textColor(Composer composer, int i);
}
