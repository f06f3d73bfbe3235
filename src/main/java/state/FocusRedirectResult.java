/*
 * Enum of four results, None through RedirectCancelled; ENTRIES wraps values() as EnumEntries.
 */
package state;

import app.enums.EnumEntries;
import app.enums.EnumEntriesKt;

public enum FocusRedirectResult {
    None,
    Cancelled,
    Redirected,
    RedirectCancelled;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
