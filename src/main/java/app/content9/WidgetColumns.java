/*
 * Holds the fixed column names for reading generic widget rows whose items carry iframe data. The
 * list covers widget fields, item id and position, the item's content with author and instance
 * fields, the item's user fields, and the iframe id and data, all shared through getColumns.
 */
package app.content9;

abstract public class WidgetColumns {

    /**
     * Unlike PlayWidgetColumns and MandatoryReadWidgetColumns, this list has no author picture URL
     * and no writer fields. As a result, the user and iframe entries sit at lower indexes:
     * content_widget_item_iframe_id is at index 44, not 53.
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
"content_widget_item_user_customer_id",
"content_widget_item_user_email",
"content_widget_item_user_first_name",
"content_widget_item_user_full_name",
"content_widget_item_user_picture_url",
"content_widget_item_user_lang",
"content_widget_item_user_last_name",
"content_widget_item_iframe_id",
"content_widget_item_iframe_data"
    };

    /**
     * Returns the array itself, not a copy, so a caller that writes into it changes the list for
     * every later caller.
     */
    public static final String[] getColumns() {
        return columns;
    }
}
