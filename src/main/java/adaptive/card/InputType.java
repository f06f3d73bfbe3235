/*
 * Lists five text input kinds: Text, Tel, Url, Email and Password, with no data.
 */
package adaptive.card;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum InputType {
    Text,
    Tel,
    Url,
    Email,
    Password;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
