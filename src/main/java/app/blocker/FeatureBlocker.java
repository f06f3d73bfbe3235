/*
 * Maps each blockable feature to a string key and derives its blocker key by appending "_blocker"
 * to that key. Constant names and keys do not always match, so code that builds or parses these
 * strings must use the key and not the constant name.
 */
package app.blocker;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum FeatureBlocker {

    CUSTOM_TAB("custom_tab"),
    DOCUMENT_LIBRARY("document_library"),
    HISTORY("history"),
    PIXEL_PERFECT("hybrid_content"),
    PLAY_VIDEO_UPLOAD("upload_play_video"),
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
    LEARNING_HOMEPAGE_SECTION("learning_homepage_section"),
    HOMEPAGE("home_page"),
    STAKEHOLDER("stakeholder"),
    MICRO_APP_NATIVE("micro_app_native"),
    MULTI_REACTION("multi_reactions"),
    NEW_POST_DETAILS("new_post_details");

    private static final EnumEntries<FeatureBlocker> blockerCache = EnumEntriesKt.enumEntries(values());
    private final String key;

    private FeatureBlocker(String str) {
        this.key = str;
    }

    /**
     * Builds a new string on every call. For example, PIXEL_PERFECT has the key "hybrid_content"
     * and so yields "hybrid_content_blocker", not a string built from the constant name.
     */
    public final String getBlockerKey() {
        return key + "_blocker";
    }
}
