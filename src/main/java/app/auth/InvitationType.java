/*
 * Enumerates invitation kinds, including UNKNOWN, and keeps the constants as a Kotlin EnumEntries
 * list.
 */
package app.auth;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum InvitationType {
    INVITE_MY_COLLEAGUE,
    MAGIC_LINK,
    UNKNOWN;

    private static final EnumEntries<InvitationType> lookup = EnumEntriesKt.enumEntries(values());
}
