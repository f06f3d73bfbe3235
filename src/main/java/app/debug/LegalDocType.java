/*
 * Two legal document kinds; ENTRIES lists them in declaration order, DOC first.
 */
package app.debug;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum LegalDocType {
    DOC,
    LICENCES;

    private static final EnumEntries ENTRIES =EnumEntriesKt.enumEntries(values());
}
