/*
 * Holds the fixed column names for reading mandatory-read widget rows. The list runs from the
 * widget's own fields and the item's id and position, through the item's content with its author,
 * instance and writer fields, to the item's user fields. It ends with the two mandatory-read
 * entries, the confirmation flag and the confirmation time. getColumns hands out the shared array.
 */
package app.content9;

abstract public class MandatoryReadWidgetColumns {

    /**
     * The first 53 names match PlayWidgetColumns entry for entry and in the same order. Only the
     * last two differ, so indexes 0 to 52 name the same column in both arrays, and index 53 here
     * is content_widget_item_mandatory_read_is_confirmed. Reordering entries shifts the index of
     * every later name.
     */
    final static String[] columns = new String[]{
            "content_widget_id",
            "content_widget_content_id",
            "content_widget_position",
            "content_widget_title",
            "content_widget_specific_data",
            "content_widget_type",
            "content_widget_item_id",
            "content_widget_item_position",
            "content_widget_item_content_id",
            "content_widget_item_content_author_id",
            "content_widget_item_content_author_customer_id",
            "content_widget_item_content_author_email",
            "content_widget_item_content_author_first_name",
            "content_widget_item_content_author_full_name",
            "content_widget_item_content_author_picture_url",
            "content_widget_item_content_author_lang",
            "content_widget_item_content_author_last_name",
            "content_widget_item_content_can_mark_relevant",
            "content_widget_item_content_comments_count",
            "content_widget_item_content_custom_content_type_details",
            "content_widget_item_content_excerpt",
            "content_widget_item_content_has_comment_widget",
            "content_widget_item_content_instance_id",
            "content_widget_item_content_instance_customer_id",
            "content_widget_item_content_instance_name",
            "content_widget_item_content_instance_title",
            "content_widget_item_content_is_liked",
            "content_widget_item_content_is_shareable",
            "content_widget_item_content_likes_count",
            "content_widget_item_content_link",
            "content_widget_item_content_media_thumbnail",
            "content_widget_item_content_publication_date",
            "content_widget_item_content_tag_uuids",
            "content_widget_item_content_template",
            "content_widget_item_content_thumbnail",
            "content_widget_item_content_title",
            "content_widget_item_content_type",
            "content_widget_item_content_url",
            "content_widget_item_content_writer_id",
            "content_widget_item_content_writer_customer_id",
            "content_widget_item_content_writer_email",
            "content_widget_item_content_writer_first_name",
            "content_widget_item_content_writer_full_name",
            "content_widget_item_content_writer_picture_url",
            "content_widget_item_content_writer_lang",
            "content_widget_item_content_writer_last_name",
            "content_widget_item_user_customer_id",
            "content_widget_item_user_email",
            "content_widget_item_user_first_name",
            "content_widget_item_user_full_name",
            "content_widget_item_user_picture_url",
            "content_widget_item_user_lang",
            "content_widget_item_user_last_name",
            "content_widget_item_mandatory_read_is_confirmed",
            "content_widget_item_mandatory_read_confirmed_at"
    };

    /**
     * Returns the array itself rather than a copy. Writes by a caller are seen by all later
     * callers, and code in this package can also reach the field directly.
     */
    public static final String[] getColumns() {
        return columns;
    }
}
