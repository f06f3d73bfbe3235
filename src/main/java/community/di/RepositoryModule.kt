/*
 * Factory methods for community repositories, each constructing a new concrete class and exposing
 * it only through an interface type: CommunityStore as CommunityListLocalDataSource and
 * CommunityRepository as CommunityRemoteDataSource. No instance is cached here.
 */
package community.di

import android.content.Context
import app.account2.OwnerLocalDataSource
import app.api.ApiClient2
import app.community2.CommunityRepository
import app.community2.CommunityStore
import app.community4.CommunityListLocalDataSource
import app.community4.CommunityRemoteDataSource
import app.database4.AppDatabase
import app.error2.LogManager
import app.helpers.LanguageProvider
import app.result3.UserNameFormatter
import app.scheduler.TaskScheduler

class RepositoryModule {
  /**
   * Local list storage needs only the database and the task scheduler, passed positionally.
   */
  fun createPostRepository(
    calviNorDatabase: AppDatabase,
    taskScheduler: TaskScheduler
  ): CommunityListLocalDataSource = CommunityStore(calviNorDatabase, taskScheduler)

  /**
   * Builds the remote source from the API client, context, owner data, language and user image URL
   * builder, plus the log monitor.
   */
  fun createDirectoryRepository(
    apiClient: ApiClient2,
    context: Context,
    ownerLocalDataSource: OwnerLocalDataSource,
    languageProvider: LanguageProvider,
    userImageUrlBuilder: UserNameFormatter,
    monitor: LogManager
  ): CommunityRemoteDataSource = CommunityRepository(
    apiClient = apiClient,
    context = context,
    ownerLocalDataSource = ownerLocalDataSource,
    languageProvider = languageProvider,
    userImageUrlBuilder = userImageUrlBuilder,
    monitor = monitor
  )
}
