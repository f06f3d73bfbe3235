/*
 * Sets user_setting_is_mobile_notification_enabled to the SQL literal SelectionUtils makes from
 * Boolean.TRUE, for every user stored when it runs.
 */
package app.database.migrations;

import android.database.sqlite.SQLiteDatabase;

import app.db.SchemaPlan;
import app.db.SelectionUtils;

/**
 * Enable "is mobile notification enabled" on every locally-known user.
 */
final class EnableMobileNotificationsForUsers extends SchemaPlan {

    EnableMobileNotificationsForUsers(SQLiteDatabase database) {
        super(database);
    }

    @Override
    public SchemaSnapshot apply() {
        // There is no WHERE clause, so rows already holding a value are overwritten too.
        database().execSQL("UPDATE Users SET user_setting_is_mobile_notification_enabled = "
                + SelectionUtils.toSqlLiteral(Boolean.TRUE));

        return SchemaSnapshot.NONE;
    }
}
