package app.db;

/**
 * The app's database (app.database6.Database) as the application component hands it to the classes that take
 * it; no caller uses a member of it yet.
 */
public interface Database {
}
