/*
 * Builds post use cases from one shared set of data sources and helpers, starts each on the API
 * task handler, and offers a coroutine upload path that does not use the handler. Each create
 * method constructs a fresh use case per call, passes it with the caller's callback to
 * apiTaskHandler.execute, and returns that same instance. uploadPost runs on the IO dispatcher,
 * shares the post through the remote source and writes the result into the local store.
 */
package app.post

import app.account2.OwnerLocalDataSource
import app.community.CommunityFilterResult
import app.community4.CommunityLocalDataSource
import app.content8.AttachmentUploader
import app.deeplink2.LinkResolver
import app.helpers.DispatcherProvider
import app.helpers.LanguageProvider
import app.markdown.MarkdownRenderer
import app.media3.LinkProvider
import app.media3.MediaTransformer
import app.media3.MediaUploader
import app.media3.TextFormatter
import app.media3.TextTransform
import app.player2.StringMapper
import app.player2.VideoApi
import app.util3.ErrorMessage
import repository.Repository
import task.TaskHandler
import usecase.Cancellable.Callback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

internal class PostUseCaseFactory(
    private val markdown: MarkdownRenderer,
    private val communityLocalDataSource: CommunityLocalDataSource,
    private val mediaUseCase: AttachmentUploader,
    private val fileRepository: MediaUploader,
    private val imageRepository: MediaTransformer,
    private val linkRepository: LinkProvider,
    private val ownerLocalDataSource: OwnerLocalDataSource,
    private val postLocalDataSource: PostLocalDataSource,
    private val postRemoteDataSource: PostRemoteDataSource,
    private val eventRemoteDataSource: Repository,
    private val playVideoRemoteDataSource: VideoApi,
    private val documentUrlBuilder: TextFormatter,
    private val mediaUrlBuilder: TextTransform,
    private val videoThumbnailUrlBuilder: StringMapper,
    private val apiTaskHandler: TaskHandler,
    private val languageProvider: LanguageProvider,
    private val linkResolver: LinkResolver,
    private val dispatcherProvider: DispatcherProvider
) {

    fun createFetchPost(
        request: FetchPostUseCase.RequestValues,
        callback: Callback<FetchPostUseCase.ResponseValue>?
    ): FetchPostUseCase {
        val useCase = FetchPostUseCase(
            markdown = markdown,
            ownerLocalDataSource = ownerLocalDataSource,
            postLocalDataSource = postLocalDataSource,
            postRemoteDataSource = postRemoteDataSource,
            request = request
        )
        // Execution is started before the use case is returned, so the caller receives an instance
        // already handed to the task handler.
        apiTaskHandler.execute(useCase, callback)
        return useCase
    }

    fun createCreatePost(
        request: PostSaveUseCase.RequestValues,
        callback: Callback<PostSaveUseCase.ResponseValue>?
    ): PostSaveUseCase {
        // A new CoroutineScope on the IO dispatcher is created on every call, so each save use
        // case gets its own scope rather than one shared by the factory.
        val useCase = PostSaveUseCase(
            mediaUseCase = mediaUseCase,
            fileRepository = fileRepository,
            imageRepository = imageRepository,
            linkRepository = linkRepository,
            ownerLocalDataSource = ownerLocalDataSource,
            postRemoteDataSource = postRemoteDataSource,
            postLocalDataSource = postLocalDataSource,
            eventRemoteDataSource = eventRemoteDataSource,
            playVideoRemoteDataSource = playVideoRemoteDataSource,
            documentUrlBuilder = documentUrlBuilder,
            mediaUrlBuilder = mediaUrlBuilder,
            videoThumbnailUrlBuilder = videoThumbnailUrlBuilder,
            languageProvider = languageProvider,
            linkResolver = linkResolver,
            scope = CoroutineScope(dispatcherProvider.io()),
            request = request
        )
        apiTaskHandler.execute(useCase, callback)
        return useCase
    }

    /**
     * The whole body, including the owner lookup and both data-source calls, runs on the IO
     * dispatcher while the caller suspends.
     */
    suspend fun uploadPost(text: String, attachments: List<String>): CommunityFilterResult =
        withContext(dispatcherProvider.io()) {
            val owner = ownerLocalDataSource.getOwner()
            // A missing owner returns an Error before any network call is made.
            if (owner == null) {
                return@withContext CommunityFilterResult.Error(
                    ErrorMessage.create("No owner available")
                )
            }
            // The when covers only Failure and Success and is used as a value, so a new
            // RemotePostResult subtype needs a branch here.
            when (val result = postRemoteDataSource.sharePost(attachments, text)) {
                is RemotePostResult.Failure -> CommunityFilterResult.Error(result.error)
                is RemotePostResult.Success -> {
                    // The shared post is written to the local store under the owner's organization
                    // and current account before Completed is returned, so the store already holds
                    // it when the caller resumes.
                    postLocalDataSource.updatePost(
                        organizationId = owner.organizationInfo.id,
                        ownerId = owner.currentAccount.id,
                        post = result.post
                    )
                    CommunityFilterResult.Completed
                }
            }
        }
}
