/*
 * Developer flags whose remote config key is the base key plus "_dev", so HISTORY reads
 * "history_dev"; every entry defaults to off when the value is unset.
 */
package app.feature4

enum class DevFlag(private val key: String, val enabledByDefault: Boolean = false) {
    CUSTOM_TAB("custom_tab"),
    HISTORY("history"),
    USER_FULLNAME("user_fullname"),
    HOMEPAGE("home_page"),
    STREAM_CHAT_IMPROVEMENT("stream_chat_improvement"),
    NEW_POST_DETAILS("new_post_details"),
    ;

    val devKey: String
        get() = "${key}_dev"
}
