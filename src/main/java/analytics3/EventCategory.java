/*
 * Categories an analytics screen or event can be tagged with.
 */
package analytics3;

import app.enums.EnumEntries;
import app.enums.EnumEntriesKt;

public enum EventCategory {
    SCREEN_VIEW,
    USER_ACTION,
    VIEW;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
