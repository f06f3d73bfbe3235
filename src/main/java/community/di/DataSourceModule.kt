/*
 * Factory methods that build the community data sources, each returning a concrete class behind an
 * interface type: CommunityLocalStore as DocumentDataSource and ImageSizeFetcher as
 * ImageSizeProvider. The module holds no state, so each call constructs a fresh instance from
 * whatever dependencies the caller passes in.
 */
package community.di

import android.content.Context
import app.account2.OwnerLocalDataSource
import app.community2.CommunityLocalStore
import app.community2.ImageSizeFetcher
import app.community4.DocumentDataSource
import app.community4.ImageSizeProvider
import app.database4.AppDatabase
import app.helpers.DispatcherProvider
import app.imageloader.ImageLoader
import app.media3.TextFormatter
import app.media3.TextTransform
import app.player2.StringMapper
import app.scheduler.TaskScheduler

class DataSourceModule {
    /**
     * Forwards all seven dependencies to CommunityLocalStore as named arguments, so a change in
     * that constructor's parameter order cannot silently swap the three URL builders, which would
     * otherwise be easy to mix up.
     */
    fun createDocumentDataSource(
        dispatcherProvider: DispatcherProvider,
        calviNorDatabase: AppDatabase,
        ownerLocalDataSource: OwnerLocalDataSource,
        documentUrlBuilder: TextFormatter,
        mediaUrlBuilder: TextTransform,
        videoThumbnailUrlBuilder: StringMapper,
        taskScheduler: TaskScheduler,
    ): DocumentDataSource = CommunityLocalStore(
        dispatcherProvider = dispatcherProvider,
        calviNorDatabase = calviNorDatabase,
        ownerLocalDataSource = ownerLocalDataSource,
        documentUrlBuilder = documentUrlBuilder,
        mediaUrlBuilder = mediaUrlBuilder,
        videoThumbnailUrlBuilder = videoThumbnailUrlBuilder,
        taskScheduler = taskScheduler
    )

    /**
     * Exposes ImageSizeFetcher only through the ImageSizeProvider type.
     */
    fun createImageDataSource(
        context: Context,
        dispatcherProvider: DispatcherProvider,
        imageLoader: ImageLoader,
    ): ImageSizeProvider = ImageSizeFetcher(
        context = context,
        dispatcherProvider = dispatcherProvider,
        imageLoader = imageLoader,
    )
}
