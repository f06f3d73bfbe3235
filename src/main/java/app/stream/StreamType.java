/*
 * Pairs each of three constants with a fixed string returned by getValue.
 */
package app.stream;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum StreamType {
    /**
     * Each value is the constant's name in lowercase plus "_stream"; for example, USER_COMMUNITY
     * gives user_community_stream.
     */
    PERSONAL("personal_stream"),
    SPACE("space_stream"),
    USER_COMMUNITY("user_community_stream");
    
    private static final EnumEntries<StreamType> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;

    StreamType(String str) {
        this.value = str;
    }

    public final String getValue() {
        return this.value;
    }
}
