/*
 * Factory methods that build the content data sources. One is a local source backed by the app
 * database and the other a remote source backed by the API client, and each is returned as its
 * interface type.
 */
package app.community.di

import app.api.ApiClient2
import app.content.repository.LocalContentRepository
import app.content.repository.RemoteContentRepository
import app.content2.ContentLocalDataSource
import app.content2.ContentRemoteDataSource
import app.database4.AppDatabase
import app.error2.LogManager
import app.helpers.DispatcherProvider
import app.data.ContentField
import app.media3.TextTransform
import app.result3.UserNameFormatter

class CommunityDataModule {
    /**
     * Returns a new LocalContentRepository on every call, since nothing is cached here.
     */
    fun provideBlockRepository(dispatcherProvider: DispatcherProvider, calviNorDatabase: AppDatabase, mediaUrlBuilder: TextTransform): ContentLocalDataSource {
        return LocalContentRepository(dispatcherProvider, calviNorDatabase, mediaUrlBuilder)
    }

    fun provideUserRepository(
        apiClient: ApiClient2,
        dispatcherProvider: DispatcherProvider,
        instanceLocalDataSource: ContentField,
        imageUrlBuilder: UserNameFormatter,
        mediaUrlBuilder: TextTransform,
        monitor: LogManager,
    ): ContentRemoteDataSource {
        // Arguments are positional, and dispatcherProvider comes before apiClient here, the
        // reverse of this method's parameter list.
        return RemoteContentRepository(dispatcherProvider, apiClient, instanceLocalDataSource, imageUrlBuilder, mediaUrlBuilder, monitor)
    }
}
