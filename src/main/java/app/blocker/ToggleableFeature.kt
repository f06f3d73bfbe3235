/*
 * Lists toggleable features. The checker reads each one remotely under its key plus a _dev suffix,
 * falling back to defaultEnabled, which is false for every entry here.
 */
package app.blocker

enum class ToggleableFeature(
    private val key: String,
    val defaultEnabled: Boolean = false,
) {
    CUSTOM_TAB("custom_tab"),
    DOCUMENT_LIBRARY("document_library"),
    HISTORY("history"),
    USER_FULLNAME("user_fullname"),
    SPACE_REWORK("space_rework"),

    // Learning feature block
    LEARNING_SEARCH("learning_search"),
    LEARNING_SPACE("learning_in_spaces"),
    LEARNING_NOTIFICATION_CENTER("learning_inapp"),
    LEARNING_PUSH("learning_push"),
    LEARNING_FEED("learning_feeds"),
    LEARNING_HOMEPAGE_SECTION("learning_homepage_section");

    /**
     * For example, LEARNING_SPACE gives learning_in_spaces_dev.
     */
    val devKey = "${key}_dev"
}
