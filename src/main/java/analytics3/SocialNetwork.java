/*
 * Lists share targets, each paired with a lowercase string from getValue; for example LINKEDIN
 * gives "linkedin", and NATIVE sits alongside the named networks.
 */
package analytics3;

import app.enums.EnumEntries;
import app.enums.EnumEntriesKt;

public enum SocialNetwork {
    TWITTER("twitter"),
    LINKEDIN("linkedin"),
    FACEBOOK("facebook"),
    INSTAGRAM("instagram"),
    NATIVE("native");

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    private final String value;

    SocialNetwork(String str) {
        this.value = str;
    }

    public final String getValue() {
        return this.value;
    }
}
