/*
 * Eight content kinds as enum constants; the private ENTRIES field wraps values() through
 * EnumEntriesKt.enumEntries.
 */
package app.content13;

import app.enums.EnumEntries;
import app.enums.EnumEntriesKt;

public enum ContentType {
    POST,
    ARTICLE,
    EVENT,
    VIDEO,
    VIDEO_PLAYLIST,
    PAGE,
    SPACE,
    LEARNING;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
