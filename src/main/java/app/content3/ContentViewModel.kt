/*
 * Builds a ContentDetailsStore from the injected repositories and services, hands it
 * viewModelScope, and wires two shared flows into it: state goes in as webViewInput and events as
 * webViewOutput. A CommentsViewModel presenter is then built on that same store, so the presenter
 * and the view model's own dispatch methods drive one store. Kotlin initializes properties in
 * declaration order, so both flows must be declared before processor, and processor before
 * presenter.
 */
package app.content3

import analytics3.AnalyticsListener
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account2.OwnerUseCase
import app.comment.action.ContentDetailsCommand
import app.comment.action.ContentDetailsStore
import app.comment2.CommentRepository
import app.comments.CommentsViewModel
import app.content2.ContentRepository
import app.cookies.CookieSync
import app.datetime.DateTimeFormatter
import app.deeplink2.LinkResolver
import app.flow.SolroBexFlow
import app.helpers.LanguageProvider
import app.markdown.MarkdownRenderer
import app.media3.FileUploadRepositoryImpl
import app.media3.TextTransform
import app.search.SearchActions
import app.store3.Action2
import saveditem.SavedItemRepository
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import notification.usecase.NotificationUseCaseFactory
import notification.usecase.NotificationUseCaseLegacy
import elronia.TranslationService
import app.reactions.domain.ProfileFeature
import navigation.FavoritesFeature
import app.clipboard.ClipboardUseCase
import java.util.concurrent.Executor

class ContentViewModel(
    contentUseCase: ContentRepository,
    commentUseCase: CommentRepository,
    notificationUseCase: NotificationUseCaseFactory,
    notificationUseCaseLegacy: NotificationUseCaseLegacy,
    savedItemUseCase: SavedItemRepository,
    ownerUseCase: OwnerUseCase,
    translationUseCase: TranslationService,
    fileUseCase: FileUploadRepositoryImpl,
    cookieUseCase: CookieSync,
    clipboardUseCase: ClipboardUseCase,
    trackingManager: AnalyticsListener,
    languageProvider: LanguageProvider,
    linkResolver: LinkResolver,
    mediaUrlBuilder: TextTransform,
    dateTimeFormatter: DateTimeFormatter,
    markdown: MarkdownRenderer,
    featureManager: FavoritesFeature,
    getAvailableReactions: ProfileFeature,
    executor: Executor
) : ViewModel() {

    /**
     * There is no replay, so an event emitted while nothing collects is lost. With one buffer slot
     * and DROP_OLDEST, emitting never suspends, and a slow collector keeps only the newest pending
     * value.
     */
    val events: SolroBexFlow = MutableSharedFlow(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    /**
     * replay = 1 lets a collector that subscribes late get the latest value at once. DROP_OLDEST
     * means each emit succeeds without suspending by discarding older buffered values.
     */
    val state = MutableSharedFlow<SearchActions>(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * If this property were moved above state or events, the store would receive uninitialized
     * (null) flows. All constructor dependencies except dateTimeFormatter end up here.
     */
    private val processor = ContentDetailsStore(
        contentUseCase = contentUseCase,
        commentUseCase = commentUseCase,
        notificationUseCase = notificationUseCase,
        notificationUseCaseLegacy = notificationUseCaseLegacy,
        savedItemUseCase = savedItemUseCase,
        clipboardUseCase = clipboardUseCase,
        translationUseCase = translationUseCase,
        fileUseCase = fileUseCase,
        trackingManager = trackingManager,
        ownerUseCase = ownerUseCase,
        cookieUseCase = cookieUseCase,
        linkResolver = linkResolver,
        languageProvider = languageProvider,
        mediaUrlBuilder = mediaUrlBuilder,
        webViewInput = state,
        webViewOutput = events,
        scope = viewModelScope,
        markdown = markdown,
        featureManager = featureManager,
        getAvailableReactions = getAvailableReactions,
        executor = executor
    )

    /**
     * It wraps processor rather than building its own store, so commands it issues and commands
     * from dispatchCommand reach the same store state.
     */
    internal val presenter = CommentsViewModel(
        store = processor,
        languageProvider = languageProvider,
        dateTimeFormatter = dateTimeFormatter,
        markdown = markdown
    )

    fun dispatchCommand(command: ContentDetailsCommand) {
        processor.dispatch(command)
    }

    /**
     * This goes through dispatchShared, not dispatch, so menu actions take the store's separate
     * shared path.
     */
    fun dispatchMenuCommand(command: Action2) {
        processor.dispatchShared(command)
    }
}
