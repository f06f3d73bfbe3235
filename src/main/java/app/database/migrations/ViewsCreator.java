/*
 * Rebuilds the read-only SQLite views that flatten comments, contents, posts, notification
 * actions, documents and content widgets together with their related user, instance and widget
 * rows. createViews is the only public entry point. It calls seven private builders with the
 * connection stored at construction, and each builder drops its view if present and then recreates
 * it from a fixed SELECT. The views read only tables, not one another, so their build order does
 * not affect the result. Joined columns are renamed with a prefix such as comment_author_ or
 * content_widget_item_, so that one flat row carries both the record and its related data.
 */
package app.database.migrations;

import android.database.sqlite.SQLiteDatabase;

import com.calvinor.android.http.model.ApiComponent;

import java.util.Locale;
import java.util.Objects;

/**
 * A class for creating the views used in the database.
 */
public final class ViewsCreator {

    /**
     * Database connection to perform operations on.
     */
    private SQLiteDatabase database;

    /**
     * Creates a new views creator working on the given database.
     *
     * @param database database connection to use for performing operations
     */
    public ViewsCreator(SQLiteDatabase database) {
        // Rejects a null connection here with a NullPointerException, so a failure shows at
        // construction rather than later, on the first execSQL inside createViews.
        Objects.requireNonNull(database);
        // This stored connection is the one createViews passes to every builder method. Each
        // builder takes it as a parameter, which shadows the field inside that method.
        this.database = database;
    }

    /**
     * Creates the CommentDocumentsView view and replaces it if it already exists.
     *
     * @param database the database to create the view on
     */
    private void createCommentDocumentsView(SQLiteDatabase database) {
        // CREATE VIEW without IF NOT EXISTS fails when the view already exists. Dropping first
        // lets an edited definition replace the old one and lets createViews run again on the same
        // database; IF EXISTS makes the drop harmless on a database that has no such view yet.
        database.execSQL("DROP VIEW IF EXISTS CommentDocumentsView;");

        // Exposes every Documents row under comment_document_ names. There is no join or filter,
        // so the result is the same set of rows as Documents, only renamed, and matches
        // PostDocumentsView row for row.
        final String createCommentDocumentsView = "CREATE VIEW CommentDocumentsView AS SELECT "
                + "Documents.document_id AS comment_document_id, "
                + "Documents.document_creation_date AS comment_document_creation_date,"
                + " Documents.document_description AS comment_document_description,"
                + " Documents.document_doc_path AS comment_document_doc_path,"
                + " Documents.document_instance_id AS comment_document_instance_id,"
                + " Documents.document_files AS comment_document_files,"
                + " Documents.document_name AS comment_document_name,"
                + " Documents.document_properties AS comment_document_properties,"
                + " Documents.document_provider AS comment_document_provider,"
                + " Documents.document_sync_insert_state AS comment_document_sync_insert_state,"
                + " Documents.document_thumbnail AS comment_document_thumbnail,"
                + " Documents.document_update_date AS comment_document_update_date"
                + " FROM Documents";
        // Runs the CREATE VIEW; this is a schema change only, and no rows are copied.
        database.execSQL(createCommentDocumentsView);
    }

    /**
     * Creates the CommentsView view and replaces it if it already exists.
     *
     * @param database the database to create the view on
     */
    private void createCommentsView(SQLiteDatabase database) {
        // Drops before creating, for the same reason as the other builders, so that a changed
        // column list takes effect.
        database.execSQL("DROP VIEW IF EXISTS CommentsView;");

        // Returns one row per comment together with its author's user fields and its parent's
        // status. Both joins are LEFT JOINs, so a comment whose author has no Users row still
        // appears, with NULL author columns. The self-join through the alias ParentComment reads
        // the parent's comment_status. For example, a reply c2 whose comment_parent_id is c1 gets
        // c1's status in comment_parent_status, while a top-level comment, whose parent id matches
        // nothing, gets NULL there.
        final String createCommentsView = "CREATE VIEW CommentsView "
                + "AS SELECT Comments.comment_id, "
                + "Comments.comment_author_id, "
                + "Comments.comment_can_edit, "
                + "Comments.comment_can_hide, "
                + "Comments.comment_content_id, "
                + "Comments.comment_created_at, "
                + "Comments.comment_instance_id, "
                + "Comments.comment_is_liked, "
                + "Comments.comment_likes_count, "
                + "Comments.comment_links, "
                + "Comments.comment_mentions, "
                + "Comments.comment_mentions_details, "
                + "Comments.comment_marked_as_relevant, "
                + "Comments.comment_parent_id, "
                + "Comments.comment_replies_count, "
                + "Comments.comment_sync_insert_state, "
                + "Comments.comment_sync_update_mask, "
                + "Comments.comment_status, "
                + "Comments.comment_text, "
                + "Comments.comment_updated_at, "
                + "Comments.comment_version, "
                + "Users.user_customer_id AS comment_author_customer_id, "
                + "Users.user_email AS comment_author_email, "
                + "Users.user_first_name AS comment_author_first_name, "
                + "Users.user_full_name AS comment_author_full_name, "
                + "Users.user_picture_url AS comment_author_picture_url, "
                + "Users.user_lang AS comment_author_lang, "
                + "Users.user_last_name AS comment_author_last_name, "
                + "ParentComment.comment_status AS comment_parent_status "
                + "FROM Comments "
                + " LEFT JOIN Users ON Comments.comment_author_id = Users.user_id "
                + "LEFT JOIN Comments AS ParentComment "
                + "ON Comments.comment_parent_id = ParentComment.comment_id";
        database.execSQL(createCommentsView);
    }

    /**
     * Creates the ContentsView view and replaces it if it already exists.
     *
     * @param database the database to create the view on
     */
    private void createContentsView(SQLiteDatabase database) {
        // Drops and then recreates the view, so that column changes such as the content_is_likable
        // field are applied to existing databases.
        database.execSQL("DROP VIEW IF EXISTS ContentsView;");

        // Joins Users twice, under the aliases Author and Writer, so that the same user columns
        // can be returned under two prefixes in one row. Both joins are LEFT JOINs: a content
        // whose content_writer_id is NULL or unmatched keeps its row and has NULL content_writer_
        // columns. The definition orders rows by content_id.
        final String createContentsView = "CREATE VIEW ContentsView AS SELECT Contents.content_id,"
                + " Contents.content_author_id,"
                + " Contents.content_can_mark_relevant,"
                + " Contents.content_comments_count,"
                + " Contents.content_type,"
                + " Contents.content_custom_content_type_details,"
                + " Contents.content_excerpt,"
                + " Contents.content_has_comment_widget,"
                + " Contents.content_has_relevant_comment,"
                + " Contents.content_instance_id,"
                + " Contents.content_is_likable,"
                + " Contents.content_is_liked,"
                + " Contents.content_is_shareable,"
                + " Contents.content_link,"
                + " Contents.content_likes_count,"
                + " Contents.content_publication_date,"
                + " Contents.content_tag_uuids,"
                + " Contents.content_template,"
                + " Contents.content_thumbnail,"
                + " Contents.content_title,"
                + " Contents.content_url,"
                + " Contents.content_writer_id,"
                + " Contents.content_media_thumbnail,"
                + " Author.user_customer_id AS content_author_customer_id,"
                + " Author.user_email AS content_author_email,"
                + " Author.user_first_name AS content_author_first_name,"
                + " Author.user_full_name AS content_author_full_name,"
                + " Author.user_picture_url AS content_author_picture_url,"
                + " Author.user_lang AS content_author_lang,"
                + " Author.user_last_name AS content_author_last_name,"
                + " Writer.user_customer_id AS content_writer_customer_id,"
                + " Writer.user_email AS content_writer_email,"
                + " Writer.user_first_name AS content_writer_first_name,"
                + " Writer.user_full_name AS content_writer_full_name,"
                + " Writer.user_picture_url AS content_writer_picture_url,"
                + " Writer.user_lang AS content_writer_lang,"
                + " Writer.user_last_name AS content_writer_last_name"
                + " FROM Contents "
                + " LEFT JOIN Users AS Author ON Contents.content_author_id = Author.user_id"
                + " LEFT JOIN Users AS Writer ON Contents.content_writer_id = Writer.user_id"
                + " ORDER BY Contents.content_id";
        database.execSQL(createContentsView);
    }

    /**
     * Creates the NotificationActionsView view and replaces it if it already exists.
     *
     * @param database the database to create the view on
     */
    private void createNotificationActionsView(SQLiteDatabase database) {
        database.execSQL("DROP VIEW IF EXISTS NotificationActionsView;");

        // The NotificationActions columns are left unqualified because their notification_action_
        // prefix makes them unambiguous next to the Users columns. The sender's user fields come
        // from a LEFT JOIN under the alias Sender, so an action whose sender is unknown still
        // appears, with NULL sender columns.
        final String createNotificationActionsView = "CREATE VIEW NotificationActionsView AS SELECT "
                + "notification_action_id,"
                + " notification_action_creation_date,"
                + " notification_action_notification_id,"
                + " notification_action_sender_id,"
                + " notification_action_status,"
                + " Sender.user_customer_id AS notification_action_sender_customer_id,"
                + " Sender.user_email AS notification_action_sender_email,"
                + " Sender.user_first_name AS notification_action_sender_first_name,"
                + " Sender.user_full_name AS notification_action_sender_full_name,"
                + " Sender.user_picture_url AS notification_action_sender_picture_url,"
                + " Sender.user_lang AS notification_action_sender_lang,"
                + " Sender.user_last_name AS notification_action_sender_last_name"
                + " FROM NotificationActions "
                + " LEFT JOIN Users AS Sender ON notification_action_sender_id = Sender.user_id";
        database.execSQL(createNotificationActionsView);
    }

    /**
     * Creates the PostDocumentsView view and replaces it if it already exists.
     *
     * @param database the database to create the view on
     */
    private void createPostDocumentsView(SQLiteDatabase database) {
        database.execSQL("DROP VIEW IF EXISTS PostDocumentsView;");

        // Uses the same Documents source as CommentDocumentsView, but with post_document_ aliases,
        // so that code reading post documents sees column names in its own prefix. The view keeps
        // every Documents row, including those tied to comments.
        final String createPostDocumentsView = "CREATE VIEW PostDocumentsView AS SELECT "
                + "Documents.document_id AS post_document_id, "
                + "Documents.document_creation_date AS post_document_creation_date, "
                + "Documents.document_description AS post_document_description, "
                + "Documents.document_doc_path AS post_document_doc_path, "
                + "Documents.document_instance_id AS post_document_instance_id, "
                + "Documents.document_files AS post_document_files, "
                + "Documents.document_name AS post_document_name, "
                + "Documents.document_properties AS post_document_properties, "
                + "Documents.document_provider AS post_document_provider, "
                + "Documents.document_sync_insert_state AS post_document_sync_insert_state, "
                + "Documents.document_thumbnail AS post_document_thumbnail, "
                + "Documents.document_update_date AS post_document_update_date "
                + "FROM Documents";
        database.execSQL(createPostDocumentsView);
    }

    /**
     * Creates the PostsView view and replaces it if it already exists.
     *
     * @param database the database to create the view on
     */
    private void createPostsView(SQLiteDatabase database) {
        database.execSQL("DROP VIEW IF EXISTS PostsView;");

        // The Posts columns are unqualified because only Posts has post_ names. The author's user
        // fields are added through a LEFT JOIN on post_author_id, so posts whose author is missing
        // from Users remain in the view with NULL author columns.
        final String createPostsView = "CREATE VIEW PostsView "
                + "AS SELECT post_id, "
                + "post_author_id, "
                + "post_can_delete, "
                + "post_can_edit, "
                + "post_comments_count, "
                + "post_community_id, "
                + "post_content, "
                + "post_event_end_date, "
                + "post_event_start_date, "
                + "post_excerpt, "
                + "post_has_relevant_comment, "
                + "post_instance_id, "
                + "post_is_liked, "
                + "post_is_pinned, "
                + "post_likes_count, "
                + "post_links, "
                + "post_mentions, "
                + "post_mentions_details, "
                + "post_pinned_in_communities_details, "
                + "post_publication_date, "
                + "post_score, "
                + "post_status_id, "
                + "post_sync_insert_state, "
                + "post_tag_ids, "
                + "post_tags, "
                + "post_title, "
                + "post_type, "
                + "post_url, "
                + "post_user_vote, "
                + "post_version, "
                + "post_visible_in_communities_count, "
                + "post_visible_in_communities_details, "
                + "Users.user_customer_id AS post_author_customer_id, "
                + "Users.user_email AS post_author_email, "
                + "Users.user_first_name AS post_author_first_name, "
                + "Users.user_full_name AS post_author_full_name, "
                + "Users.user_picture_url AS post_author_picture_url, "
                + "Users.user_lang AS post_author_lang, "
                + "Users.user_last_name AS post_author_last_name "
                + "FROM Posts "
                + " LEFT JOIN Users ON post_author_id = Users.user_id";
        database.execSQL(createPostsView);
    }

    /**
     * Creates the WidgetsView view and replaces it if it already exists.
     *
     * @param database the database to create the view on
     */
    private void createWidgetsView(SQLiteDatabase database) {
        // Drops before creating, so that a rebuilt widget definition replaces the previous one.
        database.execSQL("DROP VIEW IF EXISTS WidgetsView;");

        // Format template for the condition that restricts the user join to user widgets. The %s
        // is filled with the raw widget type and placed between double quotes, so that the ON
        // clause compares content_widget_type with that value.
        final String widgetsViewWidgetUsersType
                = " content_widget_type = "
                + "\"%s\"";

        // The same condition, used for the content join; it is filled with the raw CONTENTS type.
        final String widgetsViewWidgetContentsType
                = " content_widget_type = "
                + "\"%s\"";

        // Takes two type values, FILES and IMAGE_GALLERY, combined with OR. The parentheses matter
        // because the template follows an AND. Without them, "id = document_id AND type = X OR
        // type = Y" would parse as "(id = document_id AND type = X) OR type = Y". Every Documents
        // row would then join to each image-gallery widget item.
        final String widgetsViewWidgetFileImageType
                = " (content_widget_type = "
                + "\"%s\" OR content_widget_type = "
                + "\"%s\")";

        // Builds one row per widget item: a widget with three rows in ContentWidgets_WidgetItem
        // yields three rows, and a widget with none yields one row with NULL item columns. The
        // item id is matched against Users, Contents or Documents, and the widget-type test sits
        // inside each ON clause rather than in a WHERE. So for a USERS item, the Contents and
        // Documents joins find nothing and leave their columns NULL, and the widget row is not
        // removed. The author, instance and writer joins hang off WidgetContent and are NULL
        // whenever no content matched. WidgetVideo, WidgetIframe and WidgetPlay match on both
        // widget id and content id. WidgetMandatoryRead matches on content id alone, so each of a
        // content's widgets receives its mandatory-read columns, and each matching mandatory-read
        // row adds a row of its own. Rows are ordered by widget position and then by item
        // position.
        final String createWidgetsView = "CREATE VIEW WidgetsView AS SELECT"

                + " ContentWidgets.content_widget_id,"
                + " ContentWidgets.content_widget_content_id,"
                + " ContentWidgets.content_widget_position,"
                + " ContentWidgets.content_widget_specific_data,"
                + " ContentWidgets.content_widget_title,"
                + " ContentWidgets.content_widget_type,"
                + " content_widget_widget_item__widget_item_id"
                + " AS content_widget_item_id,"
                + " content_widget_widget_item__position"
                + " AS content_widget_item_position,"

                + " WidgetUser.user_customer_id AS content_widget_item_user_customer_id,"
                + " WidgetUser.user_email AS content_widget_item_user_email,"
                + " WidgetUser.user_first_name AS content_widget_item_user_first_name,"
                + " WidgetUser.user_full_name AS content_widget_item_user_full_name,"
                + " WidgetUser.user_picture_url AS content_widget_item_user_picture_url,"
                + " WidgetUser.user_lang AS content_widget_item_user_lang,"
                + " WidgetUser.user_last_name AS content_widget_item_user_last_name,"

                + " WidgetContent.content_id AS content_widget_item_content_id,"
                + " WidgetContent.content_author_id AS content_widget_item_content_author_id,"
                + " WidgetContent.content_can_mark_relevant"
                + " AS content_widget_item_content_can_mark_relevant,"
                + " WidgetContent.content_comments_count"
                + " AS content_widget_item_content_comments_count,"

                + " WidgetContent.content_custom_content_type_details"
                + " AS content_widget_item_content_custom_content_type_details,"
                + " WidgetContent.content_excerpt AS content_widget_item_content_excerpt,"
                + " WidgetContent.content_has_comment_widget"
                + " AS content_widget_item_content_has_comment_widget,"
                + " WidgetContent.content_has_relevant_comment"
                + " AS content_widget_item_content_has_relevant_comment,"

                + " WidgetContent.content_is_liked AS content_widget_item_content_is_liked,"
                + " WidgetContent.content_is_shareable AS content_widget_item_content_is_shareable,"
                + " WidgetContent.content_link AS content_widget_item_content_link,"
                + " WidgetContent.content_likes_count AS content_widget_item_content_likes_count,"

                + " WidgetContent.content_media_thumbnail"
                + " AS content_widget_item_content_media_thumbnail,"
                + " WidgetContent.content_publication_date"
                + " AS content_widget_item_content_publication_date,"

                + " WidgetContent.content_tag_uuids AS content_widget_item_content_tag_uuids,"
                + " WidgetContent.content_template AS content_widget_item_content_template,"
                + " WidgetContent.content_thumbnail AS content_widget_item_content_thumbnail,"
                + " WidgetContent.content_title AS content_widget_item_content_title,"
                + " WidgetContent.content_type AS content_widget_item_content_type,"
                + " WidgetContent.content_url AS content_widget_item_content_url,"
                + " WidgetContent.content_writer_id AS content_widget_item_content_writer_id,"

                + " WidgetContentAuthor.user_customer_id"
                + " AS content_widget_item_content_author_customer_id,"
                + " WidgetContentAuthor.user_email AS content_widget_item_content_author_email,"
                + " WidgetContentAuthor.user_first_name"
                + " AS content_widget_item_content_author_first_name,"
                + " WidgetContentAuthor.user_full_name"
                + " AS content_widget_item_content_author_full_name,"
                + " WidgetContentAuthor.user_picture_url"
                + " AS content_widget_item_content_author_picture_url,"
                + " WidgetContentAuthor.user_lang AS content_widget_item_content_author_lang,"
                + " WidgetContentAuthor.user_last_name"
                + " AS content_widget_item_content_author_last_name,"

                + " WidgetContentInstance.instance_id"
                + " AS content_widget_item_content_instance_id,"
                + " WidgetContentInstance.instance_name"
                + " AS content_widget_item_content_instance_name,"
                + " WidgetContentInstance.instance_customer_id"
                + " AS content_widget_item_content_instance_customer_id,"
                + " WidgetContentInstance.instance_title"
                + " AS content_widget_item_content_instance_title,"

                + " WidgetContentWriter.user_customer_id"
                + " AS content_widget_item_content_writer_customer_id,"
                + " WidgetContentWriter.user_email AS content_widget_item_content_writer_email,"
                + " WidgetContentWriter.user_first_name"
                + " AS content_widget_item_content_writer_first_name,"
                + " WidgetContentWriter.user_full_name"
                + " AS content_widget_item_content_writer_full_name,"
                + " WidgetContentWriter.user_picture_url"
                + " AS content_widget_item_content_writer_picture_url,"
                + " WidgetContentWriter.user_lang AS content_widget_item_content_writer_lang,"
                + " WidgetContentWriter.user_last_name"
                + " AS content_widget_item_content_writer_last_name,"

                + " WidgetFile.document_id AS content_widget_item_document_id,"
                + " WidgetFile.document_creation_date"
                + " AS content_widget_item__document_creation_date,"
                + " WidgetFile.document_description"
                + " AS content_widget_item_document_description,"
                + " WidgetFile.document_doc_path AS post_document_doc_path,"
                + " WidgetFile.document_instance_id"
                + " AS content_widget_item_document_instance_id,"
                + " WidgetFile.document_files AS content_widget_item_document_files,"
                + " WidgetFile.document_name AS content_widget_item_document_name,"
                + " WidgetFile.document_properties AS content_widget_item_document_properties,"
                + " WidgetFile.document_provider AS content_widget_item_document_provider,"
                + " WidgetFile.document_sync_insert_state"
                + " AS content_widget_item_document_sync_insert_state,"
                + " WidgetFile.document_thumbnail"
                + " AS content_widget_item_document_thumbnail,"
                + " WidgetFile.document_update_date"
                + " AS content_widget_item_document_update_date,"

                + " WidgetVideo.widget_video_id"
                + " AS content_widget_item_video_id,"
                + " WidgetVideo.widget_video_localized_data"
                + " AS content_widget_item_video_localized_data,"

                + " WidgetMandatoryRead.widget_mandatory_read_confirmed_at"
                + " AS content_widget_item_mandatory_read_confirmed_at,"
                + " WidgetMandatoryRead.widget_mandatory_read_is_confirmed"
                + " AS content_widget_item_mandatory_read_is_confirmed,"

                + " WidgetIframe.widget_iframe_id"
                + " AS content_widget_item_iframe_id,"
                + " WidgetIframe.widget_iframe_data"
                + " AS content_widget_item_iframe_data,"

                + " WidgetPlay.widget_play_id"
                + " AS content_widget_item_play_id,"
                + " WidgetPlay.widget_play_data"
                + " AS content_widget_item_play_data"

                + " FROM ContentWidgets"
                + " LEFT JOIN ContentWidgets_WidgetItem"
                + " ON content_widget_id ="
                + " ContentWidgets_WidgetItem.content_widget_widget_item__content_widget_id"
                + " AND"
                + " content_widget_content_id ="
                + " ContentWidgets_WidgetItem.content_widget_widget_item__content_widget_content_id"

                + " LEFT JOIN Users AS WidgetUser"
                + " ON content_widget_widget_item__widget_item_id = WidgetUser.user_id AND"
                + String.format(Locale.US, widgetsViewWidgetUsersType,
                                ApiComponent.WidgetType.USERS.toRaw())
                + " LEFT JOIN Contents AS WidgetContent"
                + " ON content_widget_widget_item__widget_item_id = WidgetContent.content_id AND"
                + String.format(Locale.getDefault(), widgetsViewWidgetContentsType,
                                ApiComponent.WidgetType.CONTENTS.toRaw())
                + " LEFT JOIN Users AS WidgetContentAuthor"
                + " ON WidgetContent.content_author_id = WidgetContentAuthor.user_id"
                + " LEFT JOIN Instances AS WidgetContentInstance"
                + " ON WidgetContent.content_instance_id = WidgetContentInstance.instance_id"
                + " LEFT JOIN Users AS WidgetContentWriter"
                + " ON WidgetContent.content_writer_id = WidgetContentWriter.user_id"
                + " LEFT JOIN Documents AS WidgetFile "
                + "ON content_widget_widget_item__widget_item_id = WidgetFile.document_id AND"
                + String.format(Locale.US, widgetsViewWidgetFileImageType,
                                ApiComponent.WidgetType.FILES.toRaw(),
                                ApiComponent.WidgetType.IMAGE_GALLERY.toRaw())
                + " LEFT JOIN WidgetVideo AS WidgetVideo"
                + " ON content_widget_id = WidgetVideo.widget_video_id"
                + " AND content_widget_content_id = WidgetVideo.widget_video_content_id"
                + " LEFT JOIN WidgetMandatoryRead AS WidgetMandatoryRead"
                + " ON content_widget_content_id ="
                + " WidgetMandatoryRead.widget_mandatory_read_content_id"
                + " LEFT JOIN WidgetIframe AS WidgetIframe"
                + " ON content_widget_id = WidgetIframe.widget_iframe_id"
                + " AND content_widget_content_id = WidgetIframe.widget_iframe_content_id"
                + " LEFT JOIN WidgetPlay AS WidgetPlay"
                + " ON content_widget_id = WidgetPlay.widget_play_id"
                + " AND content_widget_content_id = WidgetPlay.widget_play_content_id"
                + " ORDER BY content_widget_position, content_widget_widget_item__position";

        // The widget type values have already been substituted into the string at this point, so
        // the statement that runs contains only literal SQL.
        database.execSQL(createWidgetsView);
    }

    /**
     * Creates all the views.
     */
    public void createViews() {
        // The seven builders run in this sequence on the stored connection. Each one drops its own
        // view before creating it, so createViews can be called repeatedly on the same database
        // and always leaves exactly these seven views defined. If one execSQL throws, the
        // remaining builders do not run, and any view that was dropped but not yet recreated stays
        // absent.
        createCommentDocumentsView(database);
        createCommentsView(database);
        createContentsView(database);
        createNotificationActionsView(database);
        createPostsView(database);
        createPostDocumentsView(database);
        createWidgetsView(database);
    }
}
