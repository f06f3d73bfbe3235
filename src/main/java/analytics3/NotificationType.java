/*
 * Enumerates notification kinds across content, comments, posts, social advocacy, events, articles
 * and learning or training, each paired with a lowercase string that getValue returns. The
 * constructor stores that string once per constant when the class initializes, and nothing changes
 * it afterwards.
 */
package analytics3;

import app.enums.EnumEntries;
import app.enums.EnumEntriesKt;

public enum NotificationType {
    CONTENT_NEW("content_new"),
    CONTENT_UPDATE("content_update"),
    CONTENT_LIKE("content_like"),
    CONTENT_REACTION("content_reaction"),
    CONTENT_REPORT_CREATED("content_report_created"),
    CONTENT_REPORT_REVIEWED("content_report_reviewed"),
    CONTENT_REPORT_ACCEPTED("content_report_accepted"),
    COMMENT_MENTION("comment_mention"),
    COMMENT_NEW("comment_new"),
    COMMENT_REPLY("comment_reply"),
    COMMENT_LIKE("comment_like"),
    COMMENT_REACTION("comment_reaction"),
    COMMENT_REPLY_LIKE("comment_reply_like"),
    COMMENT_REPLY_REACTION("comment_reply_reaction"),
    POST_MENTION("post_mention"),
    POST_NEW("post_new"),
    POST_UPDATE("post_update"),
    POST_LIKE("post_like"),
    POST_REACTION("post_reaction"),
    POST_REPORT_CREATED("post_report_created"),
    POST_REPORT_REVIEWED("post_report_reviewed"),
    POST_REPORT_ACCEPTED("post_report_accepted"),
    SOCIAL_ADVOCACY_NEW_SHAREABLE_CONTENT("social_advocacy_new_shareable_content"),
    SOCIAL_ADVOCACY_USER_PROMOTED_AMB("social_advocacy_user_promoted_amb"),
    SOCIAL_ADVOCACY_USER_PROMOTED_POM("social_advocacy_new_shareable_content"),
    COMMENT_REPORT_CREATED("comment_report_created"),
    COMMENT_REPORT_REVIEWED("comment_report_reviewed"),
    COMMENT_REPORT_ACCEPTED("comment_report_accepted"),
    EVENT_COMMENT_NEW("event_comment_new"),
    EVENT_COMMENT_MENTION("event_comment_mention"),
    EVENT_COMMENT_REPLY("event_comment_reply"),
    EVENT_NEW("event_new"),
    EVENT_MENTION("event_mention"),
    EVENT_REGISTRATION_RESPONSE("event_registration_response"),
    MY_EVENT_COMMENT_NEW("my_event_comment_new"),
    ARTICLE_NEW("article_new"),
    ARTICLE_COMMENT_NEW("article_comment_new"),
    ARTICLE_COMMENT_MENTION("article_comment_mention"),
    ARTICLE_COMMENT_REPLY("article_comment_reply"),
    MY_ARTICLE_COMMENT_NEW("my_article_comment_new"),
    LEARNING_PATH_CONGRATS("learning_path_congrats"),
    LEARNING_PATH_REMINDER("learning_path_reminder"),
    TRAINING_COURSE_REMINDER("training_course_reminder"),
    TRAINING_COURSE_CONGRATS("training_course_congrats"),
    LEARNING_COURSE_BEGINNING("learning_course_beginning"),
    LEARNING_COURSE_ENDING_SOON("learning_course_ending_soon"),
    LEARNING_COURSE_ENDING_TODAY("learning_course_ending_today"),
    LEARNING_DUEL("learning_duel");

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    /**
     * Differs from name(): COMMENT_NEW.name() is "COMMENT_NEW" while its value is "comment_new",
     * so matching an incoming string must compare against getValue, not the constant name.
     */
    private final String value;

    /**
     * Runs once per constant listed above, taking the string written beside that constant.
     */
    NotificationType(String str) {
        this.value = str;
    }

    /**
     * Returns the stored string as is, with no case change or formatting.
     */
    public final String getValue() {
        return this.value;
    }
}
