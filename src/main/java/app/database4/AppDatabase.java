package app.database4;

import com.squareup.sqldelight.Transacter;

/**
 * The app's SQLDelight database, as its generated implementation (app.database5.AppDatabaseImpl,
 * over one driver) serves it: a Transacter that the component binds and hands to the stores and
 * data sources. Its DAO getters are those of AppDatabaseImpl's query classes and stand here as
 * those classes come onto the build.
 */
public interface AppDatabase extends Transacter {
}
