package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import logging.Logger;

/**
 * Helper class for managing an SQLite database with versioning.
 */
public abstract class VersionedDbHelper extends SQLiteOpenHelper {

    private final Context context;

    /**
     * Creates a database helper.
     *
     * @param context Context.
     * @param name Database file name.
     * @param factory Factory for custom cursor implementations.
     * @param version Database version expected by the application.
     *
     * @see SQLiteOpenHelper#SQLiteOpenHelper
     */
    public VersionedDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.context = context;
    }

    /**
     * Builds the database schema.
     *
     * @param db Target database.
     */
    private void createSchema(SQLiteDatabase db) {

        SchemaPlan.SchemaSnapshot schemaSnapshot = currentSchema(db).snapshot();
        applySchema(db, schemaSnapshot);
    }

    /**
     * Drops the existing tables.
     *
     * @param db Database being recreated.
     */
    protected abstract void dropTables(SQLiteDatabase db);

    /**
     * Gets the schema corresponding to the current version of the database as defined by the application.
     *
     * @param db Target database.
     *
     * @return Schema plan for the latest version.
     */
    protected abstract SchemaPlan currentSchema(SQLiteDatabase db);

    /**
     * Gets the migration step corresponding to the upgrade of the database from one version to another.
     *
     * @param db Target database.
     * @param oldVersion Previous version of the database.
     * @param newVersion Version the database is being upgraded to.
     *
     * @return Database migration plan.
     */
    protected abstract SchemaPlan migrationStep(SQLiteDatabase db, int oldVersion, int newVersion);

    /**
     * Applies a generic upgrade to the database schema.
     *
     * @param db Database being upgraded.
     * @param snapshot Snapshot for the schema being applied.
     */
    protected abstract void applySchema(SQLiteDatabase db, SchemaPlan.SchemaSnapshot snapshot);

    /**
     * Drops the tables and builds the schema again.
     *
     * @param db Database being recreated.
     */
    protected void recreate(SQLiteDatabase db) {
        dropTables(db);
        createSchema(db);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        createSchema(db);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        Logger.LogForest.info("onUpgrade() from %d to %d", oldVersion, newVersion);

        boolean failed = false;
        try {
            // Create a plan composed of the sequential steps from the old version to the new version.
            // oldVersion advances with each step, so it ends at the last version reached.
            SchemaPlan.SchemaSnapshot upgradeSnapshot = SchemaPlan.SchemaSnapshot.INITIAL;
            // The loop advances oldVersion itself, so after a full run it equals newVersion. An
            // exception leaves it short, and that triggers recreate below.
            for (; oldVersion < newVersion; ++oldVersion) {
                // Each step covers exactly one version. Upgrading from 3 to 5 asks for steps 3→4
                // and 4→5, merged in that order.
                SchemaPlan.SchemaSnapshot step = migrationStep(db, oldVersion, oldVersion + 1).snapshot();
                upgradeSnapshot = upgradeSnapshot.next(step);
            }
            // All merged steps are applied in one call. If a step throws while building, nothing
            // is applied.
            applySchema(db, upgradeSnapshot);
        } catch (SQLiteException | IllegalArgumentException ex) {
            Logger.LogForest.error(ex, "Unable to upgrade database, recreate it from scratch");
            failed = true;
        }

        Logger.LogForest.info("After upgrade logic, at version %d", oldVersion);
        // A mismatch or a failure means the upgrade did not finish, so all data is dropped and the current
        // schema is built fresh.
        if (failed || oldVersion != newVersion) {
            Logger.LogForest.info("Destroying old data during upgrade");
            recreate(db);
        }
    }

}
