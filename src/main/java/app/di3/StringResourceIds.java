/*
 * Maps field names to Android string and plural resource ids. The STRING_* fields hold literal
 * ids; the rest name plurals for relative times and counts, event and search labels, and push
 * notification texts. Most fields read the unqualified R. With no import in this file, that R is
 * app.di3.R. likesCount, commentsCount, searchResultCount and likesPlural read
 * com.calvinor.android.R instead. Every field is public static and not final.
 */
package app.di3;

/** Id store class. */
public abstract class StringResourceIds {
    
    /**
     * Unlike the R-backed fields further down, these are literals, so a regenerated resource table
     * leaves them as written.
     */
    public static int STRING_a = 2131820546;
    
    public static int STRING_b = 2131820547;
    
    public static int STRING_c = 2131820548;
    
    public static int STRING_d = 2131820550;
    
    public static int STRING_e = 2131820552;
    
    public static int STRING_f = 2131820556;
    
    public static int STRING_g = 2131820559;
    
    public static int STRING_h = 2131820560;
    
    public static int STRING_i = 2131820561;
    
    public static int STRING_j = 2131820562;
    
    public static int STRING_k = 2131820564;
    
    public static int STRING_l = 2131820565;
    
    public static int STRING_m = 2131820566;
    
    public static int STRING_n = 2131820567;
    
    public static int STRING_o = 2131820568;
    
    public static int STRING_p = 2131820569;
    
    public static int STRING_q = 2131820570;
    
    public static int STRING_r = 2131820571;
    
    public static int STRING_s = 2131820572;
    
    public static int STRING_t = 2131820573;
    
    public static int STRING_u = 2131820574;
    
    public static int STRING_v = 2131820575;
    
    public static int STRING_w = 2131820576;
    
    public static int STRING_x = 2131820577;
    
    public static int STRING_y = 2131820578;
    
    public static int STRING_z = 2131820579;
    
    public static int STRING_A = 2131820581;
    
    public static int STRING_B = 2131820583;
    
    public static int STRING_C = 2131820588;
    
    public static int STRING_D = 2131820589;
    
    public static int STRING_E = 2131820590;
    
    /**
     * minutesAgo, hoursAgo and daysAgo are plurals. They are read through
     * Resources.getQuantityString with a count, which picks the form for that count.
     */
    public static int minutesAgo = R.plurals.minutesAgo;

    public static int hoursAgo = R.plurals.hoursAgo;

    public static int daysAgo = R.plurals.daysAgo;

    // The communities feed's button to the posts that came in (community.ui.feed.widget.MorePostsButton).
    public static int more_posts_count = R.plurals.more_posts_count;

    // The feed's post cards and event invitations (app.event.mapper.EventMapper).
    public static int event_registration_going = R.string.event_registration_going;
    public static int event_registration_unanswered = R.string.event_registration_unanswered;
    public static int event_registration_full = R.string.event_registration_full;
    public static int event_registration_not_going = R.string.event_registration_not_going;
    public static int event_registration_maybe = R.string.event_registration_maybe;
    // The likes and comments of a global search's result row (app.ui.mapper.ProfileItemMapper).
    public static int likesCount = com.calvinor.android.R.plurals.search_likes_count;
    public static int commentsCount = com.calvinor.android.R.plurals.search_comments_count;
    // The count of a search's results and its query (SearchFragment).
    public static int searchResultCount = com.calvinor.android.R.plurals.search_result_count;
    /**
     * see_more, the two question strings and event_date_range follow the search count but have no
     * group comment. Like the event labels, they read app.di3.R.
     */
    public static int see_more = R.string.see_more;
    public static int question_answered = R.string.question_answered;
    public static int question_unanswered = R.string.question_unanswered;
    public static int event_date_range = R.string.event_date_range;
    // The system notification of a push (com.calvinor.android.features.notification.model.CalviNorNotification).
    public static int article_comment_mention_notification_big_text = R.string.article_comment_mention_notification_big_text;
    /**
     * From here on, names follow the pattern kind_action_notification_part. The kind is article,
     * content, event, post, learning or social_advocacy, with my_ forms as well. The part is
     * big_text, text, ticker or title. Variants ending in _with_content, _with_title, _with_both
     * or _with_comment sit next to a base string where one exists.
     */
    public static int article_comment_mention_notification_text = R.string.article_comment_mention_notification_text;
    public static int article_comment_mention_notification_ticker = R.string.article_comment_mention_notification_ticker;
    public static int article_comment_mention_notification_ticker_with_comment = R.string.article_comment_mention_notification_ticker_with_comment;
    public static int article_comment_mention_notification_title = R.string.article_comment_mention_notification_title;
    public static int article_comment_new_notification_big_text = R.string.article_comment_new_notification_big_text;
    public static int article_comment_new_notification_text = R.string.article_comment_new_notification_text;
    public static int article_comment_new_notification_text_with_content = R.string.article_comment_new_notification_text_with_content;
    public static int article_comment_new_notification_text_with_title = R.string.article_comment_new_notification_text_with_title;
    public static int article_comment_new_notification_ticker = R.string.article_comment_new_notification_ticker;
    public static int article_comment_new_notification_ticker_with_content = R.string.article_comment_new_notification_ticker_with_content;
    public static int article_comment_new_notification_ticker_with_title = R.string.article_comment_new_notification_ticker_with_title;
    public static int article_comment_new_notification_title = R.string.article_comment_new_notification_title;
    public static int article_comment_reply_notification_big_text = R.string.article_comment_reply_notification_big_text;
    public static int article_comment_reply_notification_text = R.string.article_comment_reply_notification_text;
    public static int article_comment_reply_notification_text_with_content = R.string.article_comment_reply_notification_text_with_content;
    public static int article_comment_reply_notification_text_with_title = R.string.article_comment_reply_notification_text_with_title;
    public static int article_comment_reply_notification_ticker = R.string.article_comment_reply_notification_ticker;
    public static int article_comment_reply_notification_title = R.string.article_comment_reply_notification_title;
    public static int article_mention_notification_big_text_with_content = R.string.article_mention_notification_big_text_with_content;
    public static int article_mention_notification_big_text_with_title = R.string.article_mention_notification_big_text_with_title;
    public static int article_mention_notification_text = R.string.article_mention_notification_text;
    public static int article_mention_notification_ticker_with_content = R.string.article_mention_notification_ticker_with_content;
    public static int article_mention_notification_ticker_with_title = R.string.article_mention_notification_ticker_with_title;
    public static int article_mention_notification_title_with_content = R.string.article_mention_notification_title_with_content;
    public static int article_mention_notification_title_with_title = R.string.article_mention_notification_title_with_title;
    public static int article_new_notification_big_text = R.string.article_new_notification_big_text;
    public static int article_new_notification_big_text_with_both = R.string.article_new_notification_big_text_with_both;
    public static int article_new_notification_big_text_with_content = R.string.article_new_notification_big_text_with_content;
    public static int article_new_notification_big_text_with_title = R.string.article_new_notification_big_text_with_title;
    public static int article_new_notification_text = R.string.article_new_notification_text;
    public static int article_new_notification_ticker = R.string.article_new_notification_ticker;
    public static int article_new_notification_title = R.string.article_new_notification_title;
    public static int article_new_notification_title_with_content = R.string.article_new_notification_title_with_content;
    public static int article_new_notification_title_with_title = R.string.article_new_notification_title_with_title;
    /**
     * The content_ group has no _with_content or _with_title variants. It adds report accepted,
     * created and reviewed strings for content and for content comments. The content_report_
     * entries come only as text, ticker and title.
     */
    public static int content_comment_mention_notification_big_text = R.string.content_comment_mention_notification_big_text;
    public static int content_comment_mention_notification_text = R.string.content_comment_mention_notification_text;
    public static int content_comment_mention_notification_ticker = R.string.content_comment_mention_notification_ticker;
    public static int content_comment_mention_notification_ticker_with_comment = R.string.content_comment_mention_notification_ticker_with_comment;
    public static int content_comment_mention_notification_title = R.string.content_comment_mention_notification_title;
    public static int content_comment_new_notification_big_text = R.string.content_comment_new_notification_big_text;
    public static int content_comment_new_notification_text = R.string.content_comment_new_notification_text;
    public static int content_comment_new_notification_ticker = R.string.content_comment_new_notification_ticker;
    public static int content_comment_new_notification_title = R.string.content_comment_new_notification_title;
    public static int content_comment_reply_notification_big_text = R.string.content_comment_reply_notification_big_text;
    public static int content_comment_reply_notification_text = R.string.content_comment_reply_notification_text;
    public static int content_comment_reply_notification_ticker = R.string.content_comment_reply_notification_ticker;
    public static int content_comment_reply_notification_title = R.string.content_comment_reply_notification_title;
    public static int content_comment_report_accepted_notification_big_text = R.string.content_comment_report_accepted_notification_big_text;
    public static int content_comment_report_accepted_notification_text = R.string.content_comment_report_accepted_notification_text;
    public static int content_comment_report_accepted_notification_ticker = R.string.content_comment_report_accepted_notification_ticker;
    public static int content_comment_report_accepted_notification_title = R.string.content_comment_report_accepted_notification_title;
    public static int content_comment_report_created_notification_big_text = R.string.content_comment_report_created_notification_big_text;
    public static int content_comment_report_created_notification_text = R.string.content_comment_report_created_notification_text;
    public static int content_comment_report_created_notification_ticker = R.string.content_comment_report_created_notification_ticker;
    public static int content_comment_report_created_notification_title = R.string.content_comment_report_created_notification_title;
    public static int content_comment_report_reviewed_notification_big_text = R.string.content_comment_report_reviewed_notification_big_text;
    public static int content_comment_report_reviewed_notification_text = R.string.content_comment_report_reviewed_notification_text;
    public static int content_comment_report_reviewed_notification_ticker = R.string.content_comment_report_reviewed_notification_ticker;
    public static int content_comment_report_reviewed_notification_title = R.string.content_comment_report_reviewed_notification_title;
    public static int content_my_comment_reply_notification_big_text = R.string.content_my_comment_reply_notification_big_text;
    public static int content_my_comment_reply_notification_text = R.string.content_my_comment_reply_notification_text;
    public static int content_my_comment_reply_notification_ticker = R.string.content_my_comment_reply_notification_ticker;
    public static int content_my_comment_reply_notification_title = R.string.content_my_comment_reply_notification_title;
    public static int content_new_notification_big_text = R.string.content_new_notification_big_text;
    public static int content_new_notification_text = R.string.content_new_notification_text;
    public static int content_new_notification_ticker = R.string.content_new_notification_ticker;
    public static int content_new_notification_title = R.string.content_new_notification_title;
    public static int content_report_accepted_notification_text = R.string.content_report_accepted_notification_text;
    public static int content_report_accepted_notification_ticker = R.string.content_report_accepted_notification_ticker;
    public static int content_report_accepted_notification_title = R.string.content_report_accepted_notification_title;
    public static int content_report_created_notification_text = R.string.content_report_created_notification_text;
    public static int content_report_created_notification_ticker = R.string.content_report_created_notification_ticker;
    public static int content_report_created_notification_title = R.string.content_report_created_notification_title;
    public static int content_report_reviewed_notification_text = R.string.content_report_reviewed_notification_text;
    public static int content_report_reviewed_notification_ticker = R.string.content_report_reviewed_notification_ticker;
    public static int content_report_reviewed_notification_title = R.string.content_report_reviewed_notification_title;
    public static int content_update_notification_big_text = R.string.content_update_notification_big_text;
    public static int content_update_notification_text = R.string.content_update_notification_text;
    public static int content_update_notification_ticker = R.string.content_update_notification_ticker;
    public static int content_update_notification_title = R.string.content_update_notification_title;
    /**
     * The event_ strings follow the article_ layout. They add registration going and not going,
     * each with a _with_reason ticker and title.
     */
    public static int event_comment_mention_notification_big_text = R.string.event_comment_mention_notification_big_text;
    public static int event_comment_mention_notification_text = R.string.event_comment_mention_notification_text;
    public static int event_comment_mention_notification_ticker = R.string.event_comment_mention_notification_ticker;
    public static int event_comment_mention_notification_ticker_with_comment = R.string.event_comment_mention_notification_ticker_with_comment;
    public static int event_comment_mention_notification_title = R.string.event_comment_mention_notification_title;
    public static int event_comment_new_notification_big_text = R.string.event_comment_new_notification_big_text;
    public static int event_comment_new_notification_text = R.string.event_comment_new_notification_text;
    public static int event_comment_new_notification_text_with_content = R.string.event_comment_new_notification_text_with_content;
    public static int event_comment_new_notification_text_with_title = R.string.event_comment_new_notification_text_with_title;
    public static int event_comment_new_notification_ticker = R.string.event_comment_new_notification_ticker;
    public static int event_comment_new_notification_ticker_with_content = R.string.event_comment_new_notification_ticker_with_content;
    public static int event_comment_new_notification_ticker_with_title = R.string.event_comment_new_notification_ticker_with_title;
    public static int event_comment_new_notification_title = R.string.event_comment_new_notification_title;
    public static int event_comment_reply_notification_big_text = R.string.event_comment_reply_notification_big_text;
    public static int event_comment_reply_notification_text = R.string.event_comment_reply_notification_text;
    public static int event_comment_reply_notification_text_with_content = R.string.event_comment_reply_notification_text_with_content;
    public static int event_comment_reply_notification_text_with_title = R.string.event_comment_reply_notification_text_with_title;
    public static int event_comment_reply_notification_ticker = R.string.event_comment_reply_notification_ticker;
    public static int event_comment_reply_notification_title = R.string.event_comment_reply_notification_title;
    public static int event_mention_notification_big_text_with_content = R.string.event_mention_notification_big_text_with_content;
    public static int event_mention_notification_big_text_with_title = R.string.event_mention_notification_big_text_with_title;
    public static int event_mention_notification_text = R.string.event_mention_notification_text;
    public static int event_mention_notification_ticker_with_content = R.string.event_mention_notification_ticker_with_content;
    public static int event_mention_notification_ticker_with_title = R.string.event_mention_notification_ticker_with_title;
    public static int event_mention_notification_title_with_content = R.string.event_mention_notification_title_with_content;
    public static int event_mention_notification_title_with_title = R.string.event_mention_notification_title_with_title;
    public static int event_new_notification_big_text = R.string.event_new_notification_big_text;
    public static int event_new_notification_big_text_with_both = R.string.event_new_notification_big_text_with_both;
    public static int event_new_notification_big_text_with_content = R.string.event_new_notification_big_text_with_content;
    public static int event_new_notification_big_text_with_title = R.string.event_new_notification_big_text_with_title;
    public static int event_new_notification_text = R.string.event_new_notification_text;
    public static int event_new_notification_ticker = R.string.event_new_notification_ticker;
    public static int event_new_notification_title = R.string.event_new_notification_title;
    public static int event_new_notification_title_with_content = R.string.event_new_notification_title_with_content;
    public static int event_new_notification_title_with_title = R.string.event_new_notification_title_with_title;
    public static int event_registration_going_notification_text = R.string.event_registration_going_notification_text;
    public static int event_registration_going_notification_ticker = R.string.event_registration_going_notification_ticker;
    public static int event_registration_going_notification_title = R.string.event_registration_going_notification_title;
    public static int event_registration_going_with_reason_notification_ticker = R.string.event_registration_going_with_reason_notification_ticker;
    public static int event_registration_going_with_reason_notification_title = R.string.event_registration_going_with_reason_notification_title;
    public static int event_registration_not_going_notification_text = R.string.event_registration_not_going_notification_text;
    public static int event_registration_not_going_notification_ticker = R.string.event_registration_not_going_notification_ticker;
    public static int event_registration_not_going_notification_title = R.string.event_registration_not_going_notification_title;
    public static int event_registration_not_going_with_reason_notification_ticker = R.string.event_registration_not_going_with_reason_notification_ticker;
    public static int event_registration_not_going_with_reason_notification_title = R.string.event_registration_not_going_with_reason_notification_title;
    /**
     * The learning_ strings cover congrats, course beginning and course ending. Course ending has
     * one shared text, while ending soon and ending today each have their own big_text, ticker and
     * title. Duel and reminder strings follow.
     */
    public static int learning_congrats_notification_big_text = R.string.learning_congrats_notification_big_text;
    public static int learning_congrats_notification_text = R.string.learning_congrats_notification_text;
    public static int learning_congrats_notification_ticker = R.string.learning_congrats_notification_ticker;
    public static int learning_congrats_notification_title = R.string.learning_congrats_notification_title;
    public static int learning_course_beginning_notification_big_text = R.string.learning_course_beginning_notification_big_text;
    public static int learning_course_beginning_notification_text = R.string.learning_course_beginning_notification_text;
    public static int learning_course_beginning_notification_ticker = R.string.learning_course_beginning_notification_ticker;
    public static int learning_course_beginning_notification_title = R.string.learning_course_beginning_notification_title;
    public static int learning_course_ending_notification_text = R.string.learning_course_ending_notification_text;
    public static int learning_course_ending_soon_notification_big_text = R.string.learning_course_ending_soon_notification_big_text;
    public static int learning_course_ending_soon_notification_ticker = R.string.learning_course_ending_soon_notification_ticker;
    public static int learning_course_ending_soon_notification_title = R.string.learning_course_ending_soon_notification_title;
    public static int learning_course_ending_today_notification_big_text = R.string.learning_course_ending_today_notification_big_text;
    public static int learning_course_ending_today_notification_ticker = R.string.learning_course_ending_today_notification_ticker;
    public static int learning_course_ending_today_notification_title = R.string.learning_course_ending_today_notification_title;
    public static int learning_duel_notification_text = R.string.learning_duel_notification_text;
    public static int learning_duel_notification_ticker = R.string.learning_duel_notification_ticker;
    public static int learning_reminder_notification_big_text = R.string.learning_reminder_notification_big_text;
    public static int learning_reminder_notification_text = R.string.learning_reminder_notification_text;
    public static int learning_reminder_notification_ticker = R.string.learning_reminder_notification_ticker;
    public static int learning_reminder_notification_title = R.string.learning_reminder_notification_title;
    /**
     * The my_ strings are for new comments on article, content, event and post items. The content
     * one has no _with_ variants.
     */
    public static int my_article_comment_new_notification_big_text = R.string.my_article_comment_new_notification_big_text;
    public static int my_article_comment_new_notification_text = R.string.my_article_comment_new_notification_text;
    public static int my_article_comment_new_notification_text_with_content = R.string.my_article_comment_new_notification_text_with_content;
    public static int my_article_comment_new_notification_text_with_title = R.string.my_article_comment_new_notification_text_with_title;
    public static int my_article_comment_new_notification_ticker = R.string.my_article_comment_new_notification_ticker;
    public static int my_article_comment_new_notification_ticker_with_content = R.string.my_article_comment_new_notification_ticker_with_content;
    public static int my_article_comment_new_notification_ticker_with_title = R.string.my_article_comment_new_notification_ticker_with_title;
    public static int my_article_comment_new_notification_title = R.string.my_article_comment_new_notification_title;
    public static int my_content_comment_new_notification_big_text = R.string.my_content_comment_new_notification_big_text;
    public static int my_content_comment_new_notification_text = R.string.my_content_comment_new_notification_text;
    public static int my_content_comment_new_notification_ticker = R.string.my_content_comment_new_notification_ticker;
    public static int my_content_comment_new_notification_title = R.string.my_content_comment_new_notification_title;
    public static int my_event_comment_new_notification_big_text = R.string.my_event_comment_new_notification_big_text;
    public static int my_event_comment_new_notification_text = R.string.my_event_comment_new_notification_text;
    public static int my_event_comment_new_notification_text_with_content = R.string.my_event_comment_new_notification_text_with_content;
    public static int my_event_comment_new_notification_text_with_title = R.string.my_event_comment_new_notification_text_with_title;
    public static int my_event_comment_new_notification_ticker = R.string.my_event_comment_new_notification_ticker;
    public static int my_event_comment_new_notification_ticker_with_content = R.string.my_event_comment_new_notification_ticker_with_content;
    public static int my_event_comment_new_notification_ticker_with_title = R.string.my_event_comment_new_notification_ticker_with_title;
    public static int my_event_comment_new_notification_title = R.string.my_event_comment_new_notification_title;
    public static int my_post_comment_new_notification_big_text = R.string.my_post_comment_new_notification_big_text;
    public static int my_post_comment_new_notification_text = R.string.my_post_comment_new_notification_text;
    public static int my_post_comment_new_notification_text_with_content = R.string.my_post_comment_new_notification_text_with_content;
    public static int my_post_comment_new_notification_text_with_title = R.string.my_post_comment_new_notification_text_with_title;
    public static int my_post_comment_new_notification_ticker = R.string.my_post_comment_new_notification_ticker;
    public static int my_post_comment_new_notification_ticker_with_content = R.string.my_post_comment_new_notification_ticker_with_content;
    public static int my_post_comment_new_notification_ticker_with_title = R.string.my_post_comment_new_notification_ticker_with_title;
    public static int my_post_comment_new_notification_title = R.string.my_post_comment_new_notification_title;
    /**
     * Unlike its neighbours, this is not a kind_action_part string; it names a notification
     * action.
     */
    public static int notification_action_mark_as_read = R.string.notification_action_mark_as_read;
    /**
     * The post_ group is the widest: comment mention, new and reply, comment reports, mention,
     * my_comment_reply, new, reports and update. post_update takes the same variant set as
     * post_new.
     */
    public static int post_comment_mention_notification_big_text = R.string.post_comment_mention_notification_big_text;
    public static int post_comment_mention_notification_text = R.string.post_comment_mention_notification_text;
    public static int post_comment_mention_notification_ticker = R.string.post_comment_mention_notification_ticker;
    public static int post_comment_mention_notification_ticker_with_comment = R.string.post_comment_mention_notification_ticker_with_comment;
    public static int post_comment_mention_notification_title = R.string.post_comment_mention_notification_title;
    public static int post_comment_new_notification_big_text = R.string.post_comment_new_notification_big_text;
    public static int post_comment_new_notification_text = R.string.post_comment_new_notification_text;
    public static int post_comment_new_notification_text_with_content = R.string.post_comment_new_notification_text_with_content;
    public static int post_comment_new_notification_text_with_title = R.string.post_comment_new_notification_text_with_title;
    public static int post_comment_new_notification_ticker = R.string.post_comment_new_notification_ticker;
    public static int post_comment_new_notification_ticker_with_content = R.string.post_comment_new_notification_ticker_with_content;
    public static int post_comment_new_notification_ticker_with_title = R.string.post_comment_new_notification_ticker_with_title;
    public static int post_comment_new_notification_title = R.string.post_comment_new_notification_title;
    public static int post_comment_reply_notification_big_text = R.string.post_comment_reply_notification_big_text;
    public static int post_comment_reply_notification_text = R.string.post_comment_reply_notification_text;
    public static int post_comment_reply_notification_text_with_content = R.string.post_comment_reply_notification_text_with_content;
    public static int post_comment_reply_notification_text_with_title = R.string.post_comment_reply_notification_text_with_title;
    public static int post_comment_reply_notification_ticker = R.string.post_comment_reply_notification_ticker;
    public static int post_comment_reply_notification_ticker_with_content = R.string.post_comment_reply_notification_ticker_with_content;
    public static int post_comment_reply_notification_ticker_with_title = R.string.post_comment_reply_notification_ticker_with_title;
    public static int post_comment_reply_notification_title = R.string.post_comment_reply_notification_title;
    public static int post_comment_report_accepted_notification_big_text = R.string.post_comment_report_accepted_notification_big_text;
    public static int post_comment_report_accepted_notification_text = R.string.post_comment_report_accepted_notification_text;
    public static int post_comment_report_accepted_notification_ticker = R.string.post_comment_report_accepted_notification_ticker;
    public static int post_comment_report_accepted_notification_title = R.string.post_comment_report_accepted_notification_title;
    public static int post_comment_report_created_notification_big_text = R.string.post_comment_report_created_notification_big_text;
    public static int post_comment_report_created_notification_text = R.string.post_comment_report_created_notification_text;
    public static int post_comment_report_created_notification_ticker = R.string.post_comment_report_created_notification_ticker;
    public static int post_comment_report_created_notification_title = R.string.post_comment_report_created_notification_title;
    public static int post_comment_report_reviewed_notification_big_text = R.string.post_comment_report_reviewed_notification_big_text;
    public static int post_comment_report_reviewed_notification_text = R.string.post_comment_report_reviewed_notification_text;
    public static int post_comment_report_reviewed_notification_ticker = R.string.post_comment_report_reviewed_notification_ticker;
    public static int post_comment_report_reviewed_notification_title = R.string.post_comment_report_reviewed_notification_title;
    public static int post_mention_notification_big_text_with_content = R.string.post_mention_notification_big_text_with_content;
    public static int post_mention_notification_big_text_with_title = R.string.post_mention_notification_big_text_with_title;
    public static int post_mention_notification_text = R.string.post_mention_notification_text;
    public static int post_mention_notification_ticker_with_content = R.string.post_mention_notification_ticker_with_content;
    public static int post_mention_notification_ticker_with_title = R.string.post_mention_notification_ticker_with_title;
    public static int post_mention_notification_title_with_content = R.string.post_mention_notification_title_with_content;
    public static int post_mention_notification_title_with_title = R.string.post_mention_notification_title_with_title;
    public static int post_my_comment_reply_notification_big_text = R.string.post_my_comment_reply_notification_big_text;
    public static int post_my_comment_reply_notification_text = R.string.post_my_comment_reply_notification_text;
    public static int post_my_comment_reply_notification_ticker = R.string.post_my_comment_reply_notification_ticker;
    public static int post_my_comment_reply_notification_title = R.string.post_my_comment_reply_notification_title;
    public static int post_new_notification_big_text = R.string.post_new_notification_big_text;
    public static int post_new_notification_big_text_with_both = R.string.post_new_notification_big_text_with_both;
    public static int post_new_notification_big_text_with_content = R.string.post_new_notification_big_text_with_content;
    public static int post_new_notification_big_text_with_title = R.string.post_new_notification_big_text_with_title;
    public static int post_new_notification_text = R.string.post_new_notification_text;
    public static int post_new_notification_ticker = R.string.post_new_notification_ticker;
    public static int post_new_notification_ticker_with_content = R.string.post_new_notification_ticker_with_content;
    public static int post_new_notification_ticker_with_title = R.string.post_new_notification_ticker_with_title;
    public static int post_new_notification_title = R.string.post_new_notification_title;
    public static int post_new_notification_title_with_content = R.string.post_new_notification_title_with_content;
    public static int post_new_notification_title_with_title = R.string.post_new_notification_title_with_title;
    public static int post_report_accepted_notification_text = R.string.post_report_accepted_notification_text;
    public static int post_report_accepted_notification_ticker = R.string.post_report_accepted_notification_ticker;
    public static int post_report_accepted_notification_title = R.string.post_report_accepted_notification_title;
    public static int post_report_created_notification_text = R.string.post_report_created_notification_text;
    public static int post_report_created_notification_ticker = R.string.post_report_created_notification_ticker;
    public static int post_report_created_notification_title = R.string.post_report_created_notification_title;
    public static int post_report_reviewed_notification_text = R.string.post_report_reviewed_notification_text;
    public static int post_report_reviewed_notification_ticker = R.string.post_report_reviewed_notification_ticker;
    public static int post_report_reviewed_notification_title = R.string.post_report_reviewed_notification_title;
    public static int post_update_notification_big_text = R.string.post_update_notification_big_text;
    public static int post_update_notification_big_text_with_both = R.string.post_update_notification_big_text_with_both;
    public static int post_update_notification_big_text_with_content = R.string.post_update_notification_big_text_with_content;
    public static int post_update_notification_big_text_with_title = R.string.post_update_notification_big_text_with_title;
    public static int post_update_notification_text = R.string.post_update_notification_text;
    public static int post_update_notification_ticker = R.string.post_update_notification_ticker;
    public static int post_update_notification_ticker_with_content = R.string.post_update_notification_ticker_with_content;
    public static int post_update_notification_ticker_with_title = R.string.post_update_notification_ticker_with_title;
    public static int post_update_notification_title = R.string.post_update_notification_title;
    public static int post_update_notification_title_with_content = R.string.post_update_notification_title_with_content;
    public static int post_update_notification_title_with_title = R.string.post_update_notification_title_with_title;
    /**
     * The social_advocacy_ strings cover new shareable content, whose big_text comes _with_link or
     * _with_title. They also cover user promotion in two forms, amb and pom.
     */
    public static int social_advocacy_new_shareable_content_notification_big_text_with_link = R.string.social_advocacy_new_shareable_content_notification_big_text_with_link;
    public static int social_advocacy_new_shareable_content_notification_big_text_with_title = R.string.social_advocacy_new_shareable_content_notification_big_text_with_title;
    public static int social_advocacy_new_shareable_content_notification_text = R.string.social_advocacy_new_shareable_content_notification_text;
    public static int social_advocacy_new_shareable_content_notification_ticker = R.string.social_advocacy_new_shareable_content_notification_ticker;
    public static int social_advocacy_new_shareable_content_notification_ticker_with_title = R.string.social_advocacy_new_shareable_content_notification_ticker_with_title;
    public static int social_advocacy_new_shareable_content_notification_title = R.string.social_advocacy_new_shareable_content_notification_title;
    public static int social_advocacy_user_promoted_amb_notification_big_text = R.string.social_advocacy_user_promoted_amb_notification_big_text;
    public static int social_advocacy_user_promoted_amb_notification_text = R.string.social_advocacy_user_promoted_amb_notification_text;
    public static int social_advocacy_user_promoted_amb_notification_ticker = R.string.social_advocacy_user_promoted_amb_notification_ticker;
    public static int social_advocacy_user_promoted_amb_notification_title = R.string.social_advocacy_user_promoted_amb_notification_title;
    public static int social_advocacy_user_promoted_pom_notification_big_text = R.string.social_advocacy_user_promoted_pom_notification_big_text;
    public static int social_advocacy_user_promoted_pom_notification_text = R.string.social_advocacy_user_promoted_pom_notification_text;
    public static int social_advocacy_user_promoted_pom_notification_ticker = R.string.social_advocacy_user_promoted_pom_notification_ticker;
    public static int social_advocacy_user_promoted_pom_notification_title = R.string.social_advocacy_user_promoted_pom_notification_title;
    // The "and x other files" row of an attached documents' list (attachment.widget.DocumentFilesListView).
    public static int projects_document_file_location_list_item_more_file_title = R.plurals.projects_document_file_location_list_item_more_file_title;
    // A comment row's likes count (features.comment.widget.CommentView).
    public static int likesPlural = com.calvinor.android.R.plurals.social_information_likes;
}
