/*
 * Builds the app directory's data sources: a database-backed repository and an API-backed remote
 * source; holds no state, so each call returns a new instance.
 */
package di.repository

import android.content.Context
import app.api.ApiClient2
import app.database4.AppDatabase
import app.directory.AppDirectoryRemoteDataSource
import app.directory.AppDirectoryRepository
import app.directory.data.ApiAppDirectoryRemoteDataSource
import app.directory.data.DbAppDirectoryRepository
import app.helpers.LanguageProvider

class RepositoryFactory {
    fun createLocalSource(database: AppDatabase): AppDirectoryRepository {
        return DbAppDirectoryRepository(database)
    }

    /**
     * The constructor takes the context before the API client.
     */
    fun createRemoteSource(apiClient: ApiClient2, context: Context, languageProvider: LanguageProvider): AppDirectoryRemoteDataSource {
        return ApiAppDirectoryRemoteDataSource(context, apiClient, languageProvider)
    }
}
