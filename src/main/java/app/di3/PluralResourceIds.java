/*
 * Copies plural resource ids from this package's R class into public static int fields, so callers
 * can name them through this class. Each value is read from R once, when the class initializes.
 */
package app.di3;

/** Plural ids that the mappers name. */
public abstract class PluralResourceIds {
    /**
     * A plural id picks its text by quantity. For example, getQuantityString(id, 3, 3) chooses the
     * form for three.
     */
    public static int more_files_count = R.plurals.more_files_count;
    // The counted reports of a push's system notification (CalviNorNotification).
    public static int content_comment_report_created_notification_text_others = R.plurals.content_comment_report_created_notification_text_others;
    /**
     * The ids come in text and ticker pairs, one pair for each report kind: content comment,
     * content, post comment and post.
     */
    public static int content_comment_report_created_notification_ticker_others = R.plurals.content_comment_report_created_notification_ticker_others;
    public static int content_report_created_notification_text_others = R.plurals.content_report_created_notification_text_others;
    public static int content_report_created_notification_ticker_others = R.plurals.content_report_created_notification_ticker_others;
    /**
     * The post pairs follow the same text-then-ticker order as the content pairs above.
     */
    public static int post_comment_report_created_notification_text_others = R.plurals.post_comment_report_created_notification_text_others;
    public static int post_comment_report_created_notification_ticker_others = R.plurals.post_comment_report_created_notification_ticker_others;
    public static int post_report_created_notification_text_others = R.plurals.post_report_created_notification_text_others;
    public static int post_report_created_notification_ticker_others = R.plurals.post_report_created_notification_ticker_others;
}
