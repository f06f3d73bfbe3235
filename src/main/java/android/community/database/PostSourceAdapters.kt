package android.community.database

/**
 * The dbFile table's column adapters, which AppDatabaseImpl takes as dbFileAdapter. No query of
 * the database reads or writes that table's typed columns (its DAO only clears it), so it holds
 * none.
 */
class PostSourceAdapters
