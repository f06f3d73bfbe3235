package app.directory.data

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

/**
 * The stored app directories (dbAppDirectory), as DbAppDirectoryRepository reads and writes them
 * and the account's local data cleaner empties them.
 */
interface AppDirectoryDao : Transacter {
    fun selectAllDirectories(): Query<DbAppDirectory>

    fun selectFavourites(): Query<DbAppDirectory>

    fun insertDirectory(dbAppDirectory: DbAppDirectory)

    fun deleteDirectory(appDirectoryId: String)

    fun clear()
}
