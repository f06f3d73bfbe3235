/*
 * Lists thirteen app features, each tied to a lowercase id string returned by getId. getEntries
 * exposes all the constants in declaration order.
 */
package app.feature2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum FeatureKind {
    CHAT("chat"),
    CONTENT_STREAM("content_stream"),
    COMMUNITIES("communities"),
    APP_DIRECTORY("app_directory"),
    HISTORY("history"),
    INVITE_MY_COLLEAGUES("invite_my_colleagues"),
    JOURNEYS("journeys"),
    LEARNING("learning"),
    USER_DIRECTORY("user_directory"),
    PERSONAL_FEED("personal_feed"),
    SAVED_ITEMS("saved_items"),
    SOCIAL_ADVOCACY("social_advocacy"),
    VIDEO("video");

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    /**
     * Each id is the constant name in lowercase, e.g. SAVED_ITEMS maps to "saved_items"; the
     * constructor sets it per constant.
     */
    private final String featureId;

    FeatureKind(String id) {
        this.featureId = id;
    }

    public static EnumEntries getEntries() {
        return ENTRIES;
    }

    public final String getId() {
        return this.featureId;
    }
}
