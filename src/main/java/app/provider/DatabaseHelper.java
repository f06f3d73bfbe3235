/*
 * Configures the app's SQLite database through VersionedDbHelper. The constructor passes the file
 * name, a null argument and the number 128 to the superclass. The overrides supply the hooks that
 * superclass uses: dropping every known table, an initial schema plan, a migration plan per target
 * version from UpgradeFactory, and a step that builds indexes and views when a schema snapshot
 * asks for them.
 */
package app.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.db.SchemaPlan;
import app.db.VersionedDbHelper;

import app.database.migrations.CreateInitialSchema;
import app.database.migrations.IndexCreator;
import app.database.migrations.UpgradeFactory;
import app.database.migrations.ViewsCreator;

public final class DatabaseHelper extends VersionedDbHelper {

    public DatabaseHelper(Context context) {
        super(context, "calvinor.db", null, 128);
    }

    @Override
    protected void dropTables(SQLiteDatabase db) {
        // IF EXISTS makes each statement do nothing when the table is absent. The method can
        // therefore run on a database holding any subset of these tables.
        db.execSQL("DROP TABLE IF EXISTS Accounts");
        db.execSQL("DROP TABLE IF EXISTS Comments");
        db.execSQL("DROP TABLE IF EXISTS Comments_CommentDocuments");
        db.execSQL("DROP TABLE IF EXISTS Communities");
        db.execSQL("DROP TABLE IF EXISTS Contents");
        db.execSQL("DROP TABLE IF EXISTS ContentWidgets");
        db.execSQL("DROP TABLE IF EXISTS ContentWidgets_WidgetItem");
        db.execSQL("DROP TABLE IF EXISTS Customers");
        db.execSQL("DROP TABLE IF EXISTS Instances");
        db.execSQL("DROP TABLE IF EXISTS Documents");
        db.execSQL("DROP TABLE IF EXISTS Notifications");
        db.execSQL("DROP TABLE IF EXISTS NotificationActions");
        db.execSQL("DROP TABLE IF EXISTS Posts");
        db.execSQL("DROP TABLE IF EXISTS Posts_PostDocuments");
        db.execSQL("DROP TABLE IF EXISTS StreamConfigurations");
        db.execSQL("DROP TABLE IF EXISTS StreamConfigurations_Contents");
        db.execSQL("DROP TABLE IF EXISTS SystemNotifications");
        db.execSQL("DROP TABLE IF EXISTS Users");
        db.execSQL("DROP TABLE IF EXISTS WidgetVideo");
        db.execSQL("DROP TABLE IF EXISTS WidgetMandatoryRead");
        db.execSQL("DROP TABLE IF EXISTS WidgetIframe");
        db.execSQL("DROP TABLE IF EXISTS WidgetPlay");
    }

    @Override
    protected SchemaPlan currentSchema(SQLiteDatabase db) {
        return new CreateInitialSchema(db);
    }

    @Override
    protected SchemaPlan migrationStep(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only newVersion chooses the plan; oldVersion is not passed on.
        return UpgradeFactory.getUpgrade(db, newVersion);
    }

    @Override
    protected void applySchema(SQLiteDatabase db, SchemaPlan.SchemaSnapshot schema) {
        // Indexes are created before views, and each step runs only when its flag in the snapshot
        // is set.
        if (schema.indexes) {
            new IndexCreator(db).createIndexes();
        }
        if (schema.views) {
            new ViewsCreator(db).createViews();
        }
    }

}
