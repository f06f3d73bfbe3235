/*
 * Adds the integer column user_setting_is_mobile_notification_enabled to Users; with no default,
 * every existing user starts at NULL there.
 */
package app.database.migrations;

import android.database.sqlite.SQLiteDatabase;

import app.db.SchemaPlan;

/**
 * Adds the {@code USER_SETTING_IS_MOBILE_NOTIFICATION_ENABLED} column on the {@code Users} table.
 */
final class AddUserMobileNotificationSetting extends SchemaPlan {

    AddUserMobileNotificationSetting(SQLiteDatabase database) {
        super(database);
    }

    @Override
    public SchemaSnapshot apply() {
        // EnableMobileNotificationsForUsers writes this column for every row it finds.
        database().execSQL("ALTER TABLE Users " +
                "ADD COLUMN user_setting_is_mobile_notification_enabled INTEGER");

        return SchemaSnapshot.NONE;
    }
}
