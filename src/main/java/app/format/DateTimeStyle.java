/*
 * Three display styles, with STYLE_SORTER holding TIME, DATE and RELATIVE in declaration order.
 */
package app.format;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DateTimeStyle {

    TIME,
    DATE,
    RELATIVE;
    private static final EnumEntries STYLE_SORTER = EnumEntriesKt.enumEntries(values());
}
