/*
 * Lists the three creation steps in order: SETTINGS, PICK_CONTENT, then FINISHED.
 */
package app.creation;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CreationStep {
    SETTINGS,
    PICK_CONTENT,
    FINISHED;

    private static final EnumEntries<CreationStep> entries = EnumEntriesKt.enumEntries(values());
}
