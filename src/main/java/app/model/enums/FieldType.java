/*
 * Eight field kinds, covering text, long text, numbers, dates, links, users and metadata.
 */
package app.model.enums;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Enum holder for field types.
 */
public enum FieldType {
    TEXT,
    LONG_TEXT,
    INT,
    FLOAT,
    DATE,
    LINK,
    USER,
    METADATA;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
