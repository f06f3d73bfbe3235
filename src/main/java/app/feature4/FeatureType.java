/*
 * Lists feature identifiers, each paired with a lowercase key string, and derives a blocker key
 * from that key. The key need not match the constant's name: PIXEL_PERFECT uses hybrid_content.
 */
package app.feature4;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum FeatureType {
    CUSTOM_TAB("custom_tab"),
    DOCUMENT_LIBRARY("document_library"),
    HISTORY("history"),
    PIXEL_PERFECT("hybrid_content"),
    PLAY_VIDEO_UPLOAD("upload_play_video"),
    PLAY_AUTO_SUBTITLE("auto_subtitle_play_video"),
    REPORT("report"),
    REPORT_MODERATOR("report_moderation"),
    USER_FULLNAME("user_fullname"),
    VIDEO_GALLERY("video_module"),
    INVITE_MY_COWORKER("invite_my_coworker"),
    JOURNEYS("journeys"),
    SAVED_ITEMS("saved_items"),
    WEB_PAGES("web_pages"),
    PERSONAL_FEED("personal_feed"),
    INTEGRATION_SETTINGS("integration_settings"),
    LEARNING_SEARCH("learning_search"),
    LEARNING_SPACE("learning_in_spaces"),
    LEARNING_NOTIFICATION_CENTER("learning_inapp"),
    LEARNING_PUSH("learning_push"),
    LEARNING_FEED("learning_feeds"),
    LEARNING_PAGE_NATIVE("learning_page_native"),
    LEARNING_HOMEPAGE_SECTION("learning_homepage_section"),
    HOMEPAGE("home_page"),
    STAKEHOLDER("stakeholder"),
    SPACE_CALENDAR("space_calendar");

    /**
     * Holds the constants in declaration order as an EnumEntries list.
     */
    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String key;

    FeatureType(String key) {
        this.key = key;
    }

    /**
     * Appends "_blocker" to the key, so REPORT gives report_blocker and PIXEL_PERFECT gives
     * hybrid_content_blocker.
     */
    public final String getBlockerKey() {
        return this.key + "_blocker";
    }
}
