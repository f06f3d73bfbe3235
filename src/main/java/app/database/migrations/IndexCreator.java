/*
 * Creates single-column indexes on reference and ordering columns of the tables made by
 * CreateInitialSchema, such as author, content, parent, instance, customer and community ids plus
 * community_position. A caller builds it around an open database and calls createIndexes once
 * those tables exist. Every statement uses IF NOT EXISTS, so repeated calls leave existing indexes
 * alone.
 */
package app.database.migrations;

import android.database.sqlite.SQLiteDatabase;

import java.util.Objects;

public final class IndexCreator {
    private SQLiteDatabase database;

    public IndexCreator(final SQLiteDatabase database) {
        // Rejects a null database here with NullPointerException, so createIndexes never meets a
        // null field.
        Objects.requireNonNull(database);
        this.database = database;
    }

    /**
     * Runs each statement in turn with no transaction of its own. A missing table or column makes
     * execSQL throw and stops the remaining statements, leaving earlier indexes in place.
     */
    public void createIndexes() {
        // IF NOT EXISTS matches by index name only, so an existing index with the same name but
        // other columns is kept unchanged.
        database.execSQL("CREATE INDEX IF NOT EXISTS idx_comment_author_id ON Comments(comment_author_id)");
        database.execSQL("CREATE INDEX IF NOT EXISTS idx_comment_content_id ON Comments(comment_content_id)");
        database.execSQL("CREATE INDEX IF NOT EXISTS idx_comment_parent_id ON Comments(comment_parent_id)");

        database.execSQL("CREATE INDEX IF NOT EXISTS idx_community_instance_id ON Communities(community_instance_id)");
        database.execSQL("CREATE INDEX IF NOT EXISTS idx_community_position ON Communities(community_position)");

        database.execSQL("CREATE INDEX IF NOT EXISTS idx_content_author_id ON Contents(content_author_id)");
        database.execSQL("CREATE INDEX IF NOT EXISTS idx_content_instance_id ON Contents(content_instance_id)");
        database.execSQL("CREATE INDEX IF NOT EXISTS idx_content_writer_id ON Contents(content_writer_id)");

        database.execSQL("CREATE INDEX IF NOT EXISTS idx_content_widget_content_id ON ContentWidgets(content_widget_content_id)");

        database.execSQL("CREATE INDEX IF NOT EXISTS idx_document_instance_id ON Documents(document_instance_id)");

        database.execSQL("CREATE INDEX IF NOT EXISTS idx_notification_customer_id ON Notifications(notification_customer_id)");
        database.execSQL("CREATE INDEX IF NOT EXISTS idx_notification_instance_id ON Notifications(notification_instance_id)");

        database.execSQL("CREATE INDEX IF NOT EXISTS idx_notification_action_notification_id ON NotificationActions(notification_action_notification_id)");
        database.execSQL("CREATE INDEX IF NOT EXISTS idx_notification_action_sender_id ON NotificationActions(notification_action_sender_id)");

        database.execSQL("CREATE INDEX IF NOT EXISTS idx_post_author_id ON Posts(post_author_id)");
        database.execSQL("CREATE INDEX IF NOT EXISTS idx_post_community_id ON Posts(post_community_id)");
        database.execSQL("CREATE INDEX IF NOT EXISTS idx_post_instance_id ON Posts(post_instance_id)");

        database.execSQL("CREATE INDEX IF NOT EXISTS idx_user_customer_id ON Users(user_customer_id)");
    }
}
