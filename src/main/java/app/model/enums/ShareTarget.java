/*
 * Share destinations: three named services plus OTHERS for any other target.
 */
package app.model.enums;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ShareTarget {
    TEAMS,
    FACEBOOK,
    SLACK,
    OTHERS;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
