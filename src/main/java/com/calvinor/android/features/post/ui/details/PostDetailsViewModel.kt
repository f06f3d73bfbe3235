/*
 * Builds the post details view model, with Dagger supplying the dependencies and PostArguments
 * passed in at creation through the assisted factory. The constructor parameters feed a PostStore
 * bound to viewModelScope, and a ContentViewModel wraps that store to map its state into
 * ScreenState. Construction dispatches PostAction.Init before any UI subscribes; the UI then reads
 * uiState and sends PostAction commands or Action2 actions back to the store. provideFactory
 * adapts the assisted factory to ViewModelProvider.Factory so the arguments reach the constructor.
 */
package com.calvinor.android.features.post.ui.details

import app.account2.HostProvider
import app.account2.OwnerUseCase
import app.store3.Action2
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import app.clipboard.ClipboardUseCase
import app.comment2.CommentRepository
import app.event.status.EventStatusStore
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import app.datetime.DateTimeFormatter
import app.deeplink2.LinkResolver
import app.events7.EventBus
import usecases.EventUseCase
import navigation.FavoritesFeature
import app.helpers.DateTimeFormatProvider
import app.helpers.LanguageProvider
import java.util.concurrent.Executor
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import app.markdown.MarkdownRenderer
import app.media3.StringConverter
import app.media3.SuffixConverter
import app.media3.FileUploadRepositoryImpl
import app.media3.TextTransform
import notification.usecase.NotificationUseCaseFactory
import app.post.PostUseCaseFactory
import app.content4.ScreenState
import app.content4.ContentViewModel
import postdetails.PostArguments
import app.feed.AccountFeature
import app.feed.CommentFeature
import app.feed.ContentFeature
import app.feed.LocaleFeature
import app.feed.MessagingFeature
import app.feed.StoreFeature
import app.feed.action.PostAction
import app.feed.action.PostStore
import app.reaction.AddReactionUseCase
import app.reactions.domain.ProfileFeature
import saveditem.SavedItemRepository
import app.feed5.FeedRepository
import analytics3.AnalyticsListener
import app.render.Renderer
import app.player2.StringMapper

/**
 * Most parameters go to PostStore. The formatting and URL-building ones (dateTimeFormatProvider,
 * dateTimeFormatter and the thumbnail and web-link builders) go only to the mapper, while
 * languageProvider, markdown and mediaUrlBuilder go to both.
 */
class PostDetailsViewModel @AssistedInject internal constructor(
    executor: Executor,
    ownerUseCase: OwnerUseCase,
    postUseCase: PostUseCaseFactory,
    spacesUseCases: FeedRepository,
    getPostDetail: CommentFeature,
    loadPost: ContentFeature,
    deletePost: AccountFeature,
    markAnsweredPostLocally: LocaleFeature,
    pinPost: StoreFeature,
    voteOnPost: MessagingFeature,
    commentUseCase: CommentRepository,
    clipboardUseCase: ClipboardUseCase,
    notificationUseCase: NotificationUseCaseFactory,
    eventUseCase: EventUseCase,
    coreEventUseCase: EventStatusStore,
    savedItemUseCase: SavedItemRepository,
    fileUseCase: FileUploadRepositoryImpl,
    translate: Renderer,
    eventBus: EventBus,
    hostProvider: HostProvider,
    linkResolver: LinkResolver,
    languageProvider: LanguageProvider,
    mediaUrlBuilder: TextTransform,
    trackingManager: AnalyticsListener,
    markdown: MarkdownRenderer,
    dateTimeFormatProvider: DateTimeFormatProvider,
    dateTimeFormatter: DateTimeFormatter,
    videoThumbnailUrlBuilder: StringMapper,
    articleWebLinkUrlBuilder: StringConverter,
    eventWebLinkUrlBuilder: SuffixConverter,
    featureManager: FavoritesFeature,
    getAvailableReactions: ProfileFeature,
    addReaction: AddReactionUseCase,
    @Assisted
    private val arguments: PostArguments,
) : ViewModel() {
    companion object {
        /**
         * The returned factory ignores modelClass and always builds a PostDetailsViewModel with
         * the captured arguments. The unchecked cast therefore assumes the caller asks for this
         * class.
         */
        fun provideFactory(assistedFactory: AssistedFactory, arguments: PostArguments): ViewModelProvider.Factory {
            return object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return assistedFactory.create(arguments) as T
                }
            }
        }
    }

    /**
     * The store runs on viewModelScope, so its coroutines are cancelled when the view model is
     * cleared.
     */
    private val store = PostStore(
        arguments = arguments,
        ownerUseCase = ownerUseCase,
        spacesUseCases = spacesUseCases,
        getPostDetail = getPostDetail,
        loadPost = loadPost,
        markAnsweredPostLocally = markAnsweredPostLocally,
        deletePost = deletePost,
        pinPost = pinPost,
        voteOnPost = voteOnPost,
        commentUseCase = commentUseCase,
        clipboardUseCase = clipboardUseCase,
        notificationUseCase = notificationUseCase,
        eventUseCase = eventUseCase,
        coreEventUseCase = coreEventUseCase,
        savedItemUseCase = savedItemUseCase,
        fileUseCase = fileUseCase,
        translate = translate,
        hostProvider = hostProvider,
        linkResolver = linkResolver,
        eventBus = eventBus,
        languageProvider = languageProvider,
        mediaUrlBuilder = mediaUrlBuilder,
        trackingManager = trackingManager,
        getAvailableReactions = getAvailableReactions,
        featureManager = featureManager,
        addReaction = addReaction,
        scope = viewModelScope,
        executor = executor,
        markdown = markdown,
    )

    /**
     * Property initializers run in declaration order, so the store must be declared above this
     * mapper, which receives it.
     */
    private val uiStateMapper = ContentViewModel(
        store = store,
        languageProvider = languageProvider,
        markdown = markdown,
        dateTimeFormatProvider = dateTimeFormatProvider,
        dateTimeFormatter = dateTimeFormatter,
        mediaUrlBuilder = mediaUrlBuilder,
        videoThumbnailUrlBuilder = videoThumbnailUrlBuilder,
        articleWebLinkUrlBuilder = articleWebLinkUrlBuilder,
        eventWebLinkUrlBuilder = eventWebLinkUrlBuilder,
    )

    /**
     * This init block runs after both initializers above, so the store is already built when Init
     * is dispatched.
     */
    init {
        // Init is dispatched once per view model instance. When the instance is retained by a
        // ViewModelProvider, recreating the activity does not dispatch it again.
        store.dispatch(PostAction.Init)
    }

    // Each access converts the mapped LiveData into a new StateFlow.
    internal val uiState: StateFlow<ScreenState?>
        get() = uiStateMapper.asFlow().stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(),
            initialValue = null,
        )

    /**
     * PostAction commands go through store.dispatch, while Action2 values use the store's separate
     * dispatchShared entry point.
     */
    fun dispatchCommand(command: PostAction) = store.dispatch(command)

    fun dispatchAction(command: Action2) = store.dispatchShared(command)

    /**
     * Annotated with Dagger's AssistedFactory, which shares this interface's simple name. That is
     * why it is written fully qualified.
     */
    @dagger.assisted.AssistedFactory
    interface AssistedFactory {
        // Dagger generates the implementation. Only the PostArguments is supplied here; every
        // other constructor parameter comes from the graph.
        fun create(postArguments: PostArguments): PostDetailsViewModel
    }
}
