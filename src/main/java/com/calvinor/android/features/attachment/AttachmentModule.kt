/*
 * Supplies Hilt, in the singleton component, with the attachment feature's view model factories
 * and its media and upload objects. The providers chain together: MediaRepositoryImpl is handed
 * out as SecuredMediaUploader, which provideFileStore then passes into AttachmentUploader, while
 * ContentRepository serves as DocumentRepository. None of the methods carries a scope annotation,
 * so Dagger runs the provider again for each injection rather than sharing one instance.
 */
package com.calvinor.android.features.attachment

import android.content.ContentResolver
import android.content.Context
import app.account2.OwnerUseCase
import app.api.ApiClient2
import app.api.ApiService
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import app.content8.AttachmentUploader
import app.content8.ContentRepository
import app.content8.MediaRepositoryImpl
import app.error2.LogManager
import app.helpers.DispatcherProvider
import app.helpers.LanguageProvider
import app.media3.DocumentRepository
import app.media3.MediaPickerInteractor
import app.media3.SecuredMediaUploader
import app.media3.TextTransform
import sync.requests.RequestEventListener

@InstallIn(SingletonComponent::class)
@Module
class AttachmentModule {

    @Provides
    fun provideSelectionFactory(): SelectionViewModel.Factory {
        // Needs no dependencies because SelectionViewModel starts from an empty selection.
        return SelectionViewModel.Factory()
    }

    @Provides
    fun provideMediaPickerFactory(mediaPickerUseCase: MediaPickerInteractor): MediaPickerViewModel.Factory {
        // The interactor is captured by the factory and handed to every MediaPickerViewModel it
        // creates.
        return MediaPickerViewModel.Factory(mediaPickerUseCase)
    }

    @Provides
    fun provideMediaUseCase(
        ownerUseCase: OwnerUseCase,
        apiClient: ApiClient2,
        uploadClient: ApiService,
        contentResolver: ContentResolver,
        context: Context,
        languageProvider: LanguageProvider,
        mediaUrlBuilder: TextTransform,
        requestEventRepository: RequestEventListener
    ): DocumentRepository {
        // Takes an unqualified Context, unlike provideFileStore, so the graph must hold a plain
        // Context binding for this provider to resolve.
        return ContentRepository(
            ownerUseCase = ownerUseCase,
            apiClient = apiClient,
            uploadClient = uploadClient,
            contentResolver = contentResolver,
            context = context,
            languageProvider = languageProvider,
            mediaUrlBuilder = mediaUrlBuilder,
            requestEventRepository = requestEventRepository
        )
    }

    @Provides
    fun provideRemoteDataSource(
        dispatcherProvider: DispatcherProvider,
        apiClient: ApiClient2,
        uploadClient: ApiService,
        contentResolver: ContentResolver,
        monitor: LogManager
    ): SecuredMediaUploader {
        // The same ContentResolver, ApiClient2 and ApiService bindings also feed ContentRepository
        // above.
        return MediaRepositoryImpl(
            dispatcherProvider = dispatcherProvider,
            contentResolver = contentResolver,
            apiClient = apiClient,
            uploadClient = uploadClient,
            monitor = monitor
        )
    }

    @Provides
    fun provideFileStore(
        @ApplicationContext context: Context,
        mediaRemoteDataSource: SecuredMediaUploader
    ): AttachmentUploader {
        // Uses the application context so the uploader holds no reference to an activity.
        return AttachmentUploader(
            context = context,
            mediaRemoteDataSource = mediaRemoteDataSource
        )
    }
}
