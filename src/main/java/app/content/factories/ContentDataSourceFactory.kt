/*
 * Builds the post data sources from dependencies the caller supplies: a local one backed by the
 * app database and a remote one backed by the API client. Both methods forward their arguments by
 * name to a constructor and return the result typed as the data source interface. The factory
 * holds no state, so the two methods can be called in any order and any number of times.
 */
package app.content.factories

import android.content.Context
import app.api.ApiClient2
import app.community.mapping2.PostRepository
import app.community.mapping2.PostRepositoryImpl
import app.database4.AppDatabase
import app.error2.LogManager
import app.helpers.DispatcherProvider
import app.helpers.LanguageProvider
import app.media3.TextFormatter
import app.media3.TextTransform
import app.player2.StringMapper
import app.post.PostLocalDataSource
import app.post.PostRemoteDataSource
import app.result3.UserNameFormatter
import app.scheduler.TaskScheduler

class ContentDataSourceFactory {

    /**
     * Returns a PostRepository exposed as PostLocalDataSource; named arguments keep each builder
     * bound to its matching parameter.
     */
    fun createContentDataSource(
        calviNorDatabase: AppDatabase,
        documentUrlBuilder: TextFormatter,
        mediaUrlBuilder: TextTransform,
        videoThumbnailUrlBuilder: StringMapper,
        dispatcherProvider: DispatcherProvider,
        taskScheduler: TaskScheduler
    ): PostLocalDataSource {
        return PostRepository(
            calviNorDatabase = calviNorDatabase,
            documentUrlBuilder = documentUrlBuilder,
            mediaUrlBuilder = mediaUrlBuilder,
            videoThumbnailUrlBuilder = videoThumbnailUrlBuilder,
            taskScheduler = taskScheduler,
            dispatcherProvider = dispatcherProvider
        )
    }

    /**
     * Returns a PostRepositoryImpl exposed as PostRemoteDataSource, passing the Android context,
     * language provider and log manager on as well.
     */
    fun createRemoteDataSource(
        apiClient: ApiClient2,
        context: Context,
        languageProvider: LanguageProvider,
        documentUrlBuilder: TextFormatter,
        mediaUrlBuilder: TextTransform,
        userImageUrlBuilder: UserNameFormatter,
        videoThumbnailUrlBuilder: StringMapper,
        monitor: LogManager
    ): PostRemoteDataSource {
        return PostRepositoryImpl(
            apiClient = apiClient,
            context = context,
            languageProvider = languageProvider,
            documentUrlBuilder = documentUrlBuilder,
            mediaUrlBuilder = mediaUrlBuilder,
            userImageUrlBuilder = userImageUrlBuilder,
            videoThumbnailUrlBuilder = videoThumbnailUrlBuilder,
            monitor = monitor
        )
    }
}
