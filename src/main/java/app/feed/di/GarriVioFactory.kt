/*
 * Builds the two comment data sources and returns them behind their interfaces: a database-backed
 * CommentRepositoryImpl typed as CommentStore, and an API-backed CommentRepository typed as
 * CommentService. The factory holds no state, so each call constructs a fresh instance whose
 * lifetime the caller owns; both accept the same dispatcher and URL builder types.
 */
package app.feed.di

import app.api.ApiClient2
import app.comment2.CommentService
import app.comment2.CommentStore
import app.comments.data.CommentRepository
import app.comments.data.CommentRepositoryImpl
import app.database4.AppDatabase
import app.error2.LogManager
import app.media3.TextFormatter
import app.media3.TextTransform
import app.player2.StringMapper
import app.result3.UserNameFormatter

class GarriVioFactory {

    /**
     * Takes no API client, user image builder or LogManager; the database and the URL builders are
     * passed straight through by name.
     */
    fun createLocalFeedSource(
        dispatcherProvider: app.helpers.DispatcherProvider,
        calviNorDatabase: AppDatabase,
        mediaUrlBuilder: TextTransform,
        documentUrlBuilder: TextFormatter,
        videoThumbnailUrlBuilder: StringMapper
    ): CommentStore {
        return CommentRepositoryImpl(
            dispatchers = dispatcherProvider,
            calviNorDatabase = calviNorDatabase,
            mediaUrlBuilder = mediaUrlBuilder,
            documentUrlBuilder = documentUrlBuilder,
            videoThumbnailUrlBuilder = videoThumbnailUrlBuilder
        )
    }

    /**
     * Needs the API client, user image builder and LogManager on top of the builders the local
     * source receives.
     */
    fun createRemoteFeedSource(
        apiClient: ApiClient2,
        dispatcherProvider: app.helpers.DispatcherProvider,
        mediaUrlBuilder: TextTransform,
        documentUrlBuilder: TextFormatter,
        userImageUrlBuilder: UserNameFormatter,
        videoThumbnailUrlBuilder: StringMapper,
        monitor: LogManager
    ): CommentService {
        return CommentRepository(
            dispatchers = dispatcherProvider,
            apiClient = apiClient,
            mediaUrlBuilder = mediaUrlBuilder,
            documentUrlBuilder = documentUrlBuilder,
            userImageUrlBuilder = userImageUrlBuilder,
            videoThumbnailUrlBuilder = videoThumbnailUrlBuilder,
            monitor = monitor
        )
    }

}
