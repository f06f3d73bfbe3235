/*
 * Holds the projection for content widget queries. It lists widget fields, widget item fields, and
 * the item content's author, writer and instance fields, followed by user and video fields, all
 * prefixed with content_widget_. COLUMNS is visible to the whole package, and getColumns hands out
 * that same array instance rather than a copy. Any write into the array therefore changes the
 * projection for every later query that uses it.
 */
package app.content9;

/**
 * Declared abstract only so it cannot be instantiated; it has no abstract members and is used
 * through its static ones.
 */
public abstract class ContentWidgetColumns {

    /**
     * Package-private so classes in app.content9 can read the array directly, while getColumns
     * exposes it outside the package.
     */
    static final String[] COLUMNS = new String[]{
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
            "content_widget_item_video_id",
            "content_widget_item_video_localized_data"
    };

    /**
     * Returns the shared array itself, so a caller that writes an element changes the projection
     * seen by every other user.
     */
    public static final String[] getColumns() {
        return COLUMNS;
    }
}
