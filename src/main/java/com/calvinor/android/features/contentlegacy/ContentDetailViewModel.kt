/*
 * Backs a content detail screen: UI commands start loads, likes, saves, subscriptions and
 * translations through injected use cases, and each outcome is published through its own store
 * exposed as LiveData. The current content id lives in contentIdLiveData, and only a
 * ContentCommand.Load with a ById identifier sets it. Setting it rebuilds contentDetailsSource,
 * which merges content, saved item, widgets, comments, translations and owner organization into
 * one ContentDetailsData. Translation work runs on IO in helper coroutine classes that call back
 * into translateField and requestTranslation, then post results to the translation stores on Main.
 * The like, save and translation handlers read contentDetails.value, so they do nothing until the
 * merged data holds the content or comment they need.
 */
package com.calvinor.android.features.contentlegacy

import app.account2.OwnerUseCase
import analytics3.AnalyticsEvent
import analytics3.AnalyticsListener
import analytics3.Trackable
import analytics3.bindTrackedData
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.calvinor.android.features.notification.model.NotificationTargetType
import app.comment2.CommentActionFactory
import app.comment2.CommentPermissionAction
import app.comment2.QueryFlagAction
import app.comment2.SaveDraftAction
import common.ActionState
import common.ActionStateAction
import common.ActionStateStore
import app.feed2.LocalizedString
import app.content9.ContentRepository
import app.content9.FetchContentUseCase
import app.content9.LikeContentTask
import app.content9.GetContentOwnerUseCase
import contentcommand.ContentCommand
import contentcommand.ContentCommandHandler
import contentmodel.CommentTranslationCommand
import app.content.model.ContentDetailsData
import contentmodel.ContentTranslationCommand
import app.content.model.StatefulWidget as ContentWidget
import contentmodel.LikeCommand
import contentmodel.LinkCommand
import contentmodel.MediaCommand
import contentmodel.SaveCommand
import contentmodel.SubscribeCommand
import contentmodel.UserProfileCommand
import app.features.legacy.ContentDetailViewModel as CommentTranslationStore
import app.features.legacy.ContentPageStateStore as ContentScreenStore
import app.features.legacy.ContentPageViewModel as ContentTranslationStore
import app.feed2.StateStore
import com.calvinor.android.features.contentlegacy.OwnerState as LinkAction
import details.MediaStore
import details.UserProfileStore
import app.features.legacy.ContentItemsLoader as WidgetRefreshController
import app.features.legacy.ContentItemsLoaderFactory as WidgetRefreshControllerFactory
import app.helpers.LanguageProvider
import app.helpers.doNothing
import logging.Logger
import app.content5.ContentIdentifier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import app.deeplink2.LinkResolver
import app.locale.TranslatedLocale
import localeutils.toTranslatedLocale
import app.markdown.MarkdownRenderer
import app.media3.FileUploadRepositoryImpl
import app.media3.TextTransform
import notification.usecase.MarkEntityNotificationsAsReadUseCase
import notification.usecase.NotificationUseCaseFactory
import app.resource.SubjectType
import saveditem.SavedItemRepository
import sync.result.LoadState
import app.files.FileOpenResult
import sharedstate.SharedStateLiveData
import app.sync2.RefreshResolver
import app.links.TimeProvider
import elronia.ElroNiaUseCase
import app.translation2.TranslationMode
import usecase.UseCase
import app.feature3.SocialSharingRepository
import java.util.concurrent.Executor

/**
 * Coroutines started in viewModelScope are cancelled when the ViewModel is cleared, including
 * pending translations and saved-item calls. The executor is used only to build
 * contentCommandHandler.
 */
internal class ContentDetailViewModel(
    executor: Executor,
    private val commentUseCase: CommentActionFactory,
    private val contentUseCase: ContentRepository,
    private val savedItemUseCase: SavedItemRepository,
    private val notificationUseCase: NotificationUseCaseFactory,
    internal val languageProvider: LanguageProvider,
    private val mediaUrlBuilder: TextTransform,
    internal val markdown: MarkdownRenderer,
    private val ownerUseCase: OwnerUseCase,
    private val fileUseCase: FileUploadRepositoryImpl,
    private val refreshResolver: RefreshResolver,
    private val timeProvider: TimeProvider,
    private val trackingManager: AnalyticsListener,
    private val userUseCase: SocialSharingRepository,
    private val linkResolver: LinkResolver
) : ViewModel() {

    /**
     * The identifier from the last Load command, whether ById or BySlug. It is null before the
     * first Load, and onContentCommand compares against it to decide whether a refresh is forced.
     */
    private var contentIdentifier: ContentIdentifier? = null
    /**
     * Reassigned inside the switchMap lambda each time a new content id is mapped, so it refers to
     * the controller for the latest id. A RefreshWidgets command needs it to have been assigned
     * first.
     */
    private lateinit var widgetRefreshController: WidgetRefreshController

    private val widgetRefreshControllerFactory: WidgetRefreshControllerFactory =
        WidgetRefreshControllerFactory(contentUseCase, languageProvider, refreshResolver, timeProvider, userUseCase)
    private val contentCommandHandler: ContentCommandHandler =
        ContentCommandHandler(fileUseCase, ownerUseCase, viewModelScope, languageProvider, mediaUrlBuilder, executor)
    /**
     * Derived from contentCommandHandler. Every onContentCommand and handleSharedCommand call
     * reaches that handler before anything else.
     */
    val sharedState: LiveData<state.ContentState> = SharedStateLiveData(contentCommandHandler)
    private val contentScreenStore: ContentScreenStore = ContentScreenStore(ContentState.Initial)
    /**
     * Like, save and subscribe each keep their own store. Their handlers skip a new request while
     * that store reads ActionState.Loading, and a Dismiss command resets the like and save stores.
     */
    private val likeStore: ActionStateStore = ActionStateStore(ActionState.Idle)
    private val saveStore: ActionStateStore = ActionStateStore(ActionState.Idle)
    private val subscribeStore: ActionStateStore = ActionStateStore(ActionState.Idle)
    /**
     * Internal because LoadComponentsResultCoroutine and ErrorReportCoroutine dispatch into it
     * directly from outside this class.
     */
    internal val contentTranslationStore: ContentTranslationStore =
        ContentTranslationStore(ScreenState.IdleState)
    /**
     * Starts with an empty map of per-comment translations. It is fed by the comment pager source,
     * by onCommentTranslationCommand, and by TranslateContentResultCoroutine and
     * TranslationErrorCoroutine.
     */
    internal val commentTranslationStore: CommentTranslationStore =
        CommentTranslationStore(CommentElroNiaState(emptyMap()))
    private val linkStore: StateStore<RowMapper> = StateStore(RowMapper.Idle)
    private val userProfileStore: UserProfileStore = UserProfileStore(UserProfileState.Idle)
    private val mediaStore: MediaStore = MediaStore(MediaState.Idle)
    /**
     * The only input of the switchMap below. onContentCommand writes it only when the new id
     * differs from the current value.
     */
    private val contentIdLiveData: MutableLiveData<String?> = MutableLiveData<String?>()

    /**
     * For each id, a fresh MediatorLiveData merges seven sources. Each source handler copies the
     * latest value and replaces only its own field. If no value exists yet, it creates a
     * ContentDetailsData holding just that field, so sources may emit in any order.
     */
    private val contentDetailsSource: LiveData<ContentDetailsData?> = contentIdLiveData.switchMap { id ->
        val mediator = MediatorLiveData<ContentDetailsData?>()
        // The id!! calls rely on contentIdLiveData only ever being set to a non-null id, which
        // onContentCommand takes from ContentIdentifier.ById.
        mediator.addSource(contentUseCase.getContentLiveData(id!!)) { result ->
            mediator.value = mediator.value?.copy(content = result?.content)
                ?: ContentDetailsData(content = result?.content)
        }
        mediator.addSource(savedItemUseCase.observeResource(id!!, SubjectType.CONTENT).asLiveData()) { savedItem ->
            mediator.value = mediator.value?.copy(saveItem = savedItem)
                ?: ContentDetailsData(saveItem = savedItem)
        }
        // One controller is created per mapped id. It also backs the RefreshWidgets command.
        widgetRefreshController = widgetRefreshControllerFactory.create(id)
        mediator.addSource(widgetRefreshController.items) { widgets ->
            val visibleWidgets = widgets?.filter { it.state != ContentWidget.WidgetState.EMPTY }
            mediator.value = mediator.value?.copy(widgets = visibleWidgets)
                ?: ContentDetailsData(widgets = visibleWidgets)
        }
        mediator.addSource(commentUseCase.createPager(id)) { comments ->
            val previousComments = mediator.value?.comments
            // Nothing is dispatched on the first pager emission for an id, since there is no
            // earlier list to compare against.
            if (previousComments != null) {
                // Comments whose translated text differs from the previous emission
                val changedCommentIds = comments.items
                    .filter { comment ->
                        val previous = previousComments.items.firstOrNull { it.id == comment.id }
                        // Comments with no earlier match count as changed when they have text. For
                        // example, a previous list a:"hi", b:"yo" and a new list a:"hi", b:"yo!",
                        // c:"x" yield ids [b, c].
                        comment.text?.resolve(languageProvider) != previous?.text?.resolve(languageProvider)
                    }
                    .map { it.id }
                // Start is dispatched even when no comment changed, with an empty id list.
                commentTranslationStore.dispatch(SearchChannelCommand.Start(changedCommentIds))
            }
            mediator.value = mediator.value?.copy(comments = comments)
                ?: ContentDetailsData(comments = comments)
        }
        mediator.addSource(contentTranslationStore.stateLiveData()) { state ->
            if (state is ScreenState.Data) {
                // A Data state whose isShown is false or null clears the translation to null
                // instead of showing it.
                val translation = if (state.isShown == true) state.contentUserTranslation else null
                mediator.value = mediator.value?.copy(userTranslation = translation)
                    ?: ContentDetailsData(userTranslation = translation)
            }
        }
        // The whole per-comment translation map is copied on every store emission.
        mediator.addSource(commentTranslationStore.stateLiveData()) { state ->
            mediator.value = mediator.value?.copy(commentsUserTranslations = state.commentsUserTranslations)
                ?: ContentDetailsData(commentsUserTranslations = state.commentsUserTranslations)
        }
        // Without a known owner its organization is cleared.
        mediator.addSource(ownerUseCase.observeOwner().asLiveData()) { owner ->
            mediator.value = mediator.value?.copy(ownerOrganization = owner?.organizationInfo)
                ?: ContentDetailsData(ownerOrganization = owner?.organizationInfo)
        }
        // The returned mediator replaces the previous id's mediator as the switchMap's current
        // source.
        mediator
    }

    /**
     * Hands trackingManager a selector for the content and a gate lambda. The gate reads
     * screenState, which is initialized after this property, so the gate may only run once
     * construction has finished.
     */
    val contentDetails: LiveData<ContentDetailsData?> = contentDetailsSource.bindTrackedData(
        trackingManager,
        { details: ContentDetailsData? -> details?.content },
        { _: Trackable ->
            // Only tracked once the screen left its initial and loading states
            val state = screenState.value
            state !is ContentState.Initial && state !is ContentState.Loading
        }
    )
    /**
     * Driven by the BaseQuery actions that fetchContent, fetchComments and the Reset command
     * dispatch.
     */
    val screenState: LiveData<ContentState> = contentScreenStore.stateLiveData()
    val likeState: LiveData<ActionState> = likeStore.stateLiveData()
    val saveState: LiveData<ActionState> = saveStore.stateLiveData()
    val subscribeState: LiveData<ActionState> = subscribeStore.stateLiveData()
    val contentTranslationState: LiveData<ScreenState> = contentTranslationStore.stateLiveData()
    val commentTranslationState: LiveData<CommentElroNiaState> = commentTranslationStore.stateLiveData()
    val linkState: LiveData<RowMapper> = linkStore.stateLiveData()
    val userProfileState: LiveData<UserProfileState> = userProfileStore.stateLiveData()
    val mediaState: LiveData<MediaState> = mediaStore.stateLiveData()

    /**
     * Null until the first ById load. After a BySlug load it stays unchanged until fetchContent
     * succeeds and issues a ById Load.
     */
    val contentId: String?
        get() = contentIdLiveData.value

    /**
     * First resets the comment's translation entry. If the comment is not in the merged details,
     * the method stops there with the entry left reset. The completion handler runs on success,
     * failure or cancellation; TranslationErrorCoroutine acts only on an
     * ElroNiaCancellationException, so a normal finish with a null cause dispatches nothing more.
     */
    private fun translateComment(locale: TranslatedLocale, commentId: String) {
        commentTranslationStore.dispatch(SearchChannelCommand.Reset(commentId))
        val comment = contentDetails.value?.comments?.items?.firstOrNull { it.id == commentId }
        if (comment != null) {
            viewModelScope.launch(Dispatchers.IO) {
                TranslateContentCoroutine(comment, this@ContentDetailViewModel, locale).run()
            }.invokeOnCompletion { error ->
                viewModelScope.launch(Dispatchers.Main) {
                    TranslationErrorCoroutine(error, this@ContentDetailViewModel, comment).run()
                }
            }
        }
    }

    /**
     * Puts the store back to Idle, then translates only when content is loaded. A failure thrown
     * by requestTranslation ends the IO job, and ErrorReportCoroutine turns it into a Failure on
     * Main.
     */
    private fun translateContent(locale: TranslatedLocale) {
        contentTranslationStore.dispatch(ContentTranslationAction.Idle)
        val content = contentDetails.value?.content
        if (content != null) {
            viewModelScope.launch(Dispatchers.IO) {
                LoadComponentsCoroutine(content, this@ContentDetailViewModel, locale).run()
            }.invokeOnCompletion { error ->
                viewModelScope.launch(Dispatchers.Main) {
                    ErrorReportCoroutine(error, this@ContentDetailViewModel).run()
                }
            }
        }
    }

    /**
     * Runs in viewModelScope, so the save call is awaited from the main dispatcher. When the error
     * carries no text, a fixed message is used instead.
     */
    private fun addSavedItem(contentId: String) {
        saveStore.dispatch(ActionStateAction.Start)
        viewModelScope.launch {
            // Loading leaves the store loading; only End or Error end the action.
            when (val result = savedItemUseCase.saveItem(contentId, SubjectType.CONTENT, "")) {
                is LoadState.LoadStateLoading -> doNothing()
                is LoadState.LoadStateEnd -> saveStore.dispatch(ActionStateAction.Success)
                is LoadState.Error -> saveStore.dispatch(
                    ActionStateAction.Failure(result.error.text ?: "Failed to add SaveItem")
                )
            }
        }
    }

    /**
     * Reports through subscribeStore only. The response body passed to onSuccess is not used.
     */
    private fun subscribe(contentId: String) {
        val request = GetContentOwnerUseCase.ContentOwnerRequest(contentId)
        subscribeStore.dispatch(ActionStateAction.Start)
        contentUseCase.loadContentFeed(request, object : UseCase.Callback<GetContentOwnerUseCase.NotOwnerResponse> {
            override fun onSuccess(response: GetContentOwnerUseCase.NotOwnerResponse) {
                subscribeStore.dispatch(ActionStateAction.Success)
            }

            override fun onError(error: String) {
                subscribeStore.dispatch(ActionStateAction.Failure(error))
            }
        })
    }

    /**
     * Takes the saved item's resourceItemId, not the content id. The outcome maps to saveStore the
     * same way as in addSavedItem.
     */
    private fun deleteSavedItem(savedItemId: String) {
        saveStore.dispatch(ActionStateAction.Start)
        viewModelScope.launch {
            when (val result = savedItemUseCase.deleteItem(savedItemId)) {
                is LoadState.LoadStateLoading -> doNothing()
                is LoadState.LoadStateEnd -> saveStore.dispatch(ActionStateAction.Success)
                is LoadState.Error -> saveStore.dispatch(
                    ActionStateAction.Failure(result.error.text ?: "Failed to delete SaveItem")
                )
            }
        }
    }

    /**
     * Marks comments as loading on the screen store. Success clears the errors, and failure stores
     * the message as NetworkCommentsError.
     */
    private fun fetchComments(contentId: String) {
        contentScreenStore.dispatch(BaseQuery.CommentsLoading)
        val request = SaveDraftAction.SaveDraftParams(contentId, true)
        commentUseCase.createSaveDraftAction(request, object : UseCase.Callback<SaveDraftAction.SaveDraftResult> {
            override fun onSuccess(response: SaveDraftAction.SaveDraftResult) {
                contentScreenStore.dispatch(BaseQuery.ErrorsReset)
            }

            override fun onError(error: String) {
                contentScreenStore.dispatch(BaseQuery.NetworkCommentsError(error))
            }
        })
    }

    /**
     * On success the screen errors are cleared and a ById Load is issued with
     * response.content.title. If that id differs from the current one, the Load switches to it and
     * refreshes, which calls fetchContent again. That second Load finds the id unchanged, so it
     * only marks notifications as read and records the identifier, and the loop ends.
     */
    private fun fetchContent(identifier: ContentIdentifier) {
        contentScreenStore.dispatch(BaseQuery.ContentLoading)
        val request = FetchContentUseCase.RequestValues(identifier)
        contentUseCase.fetchContent(request, object : UseCase.Callback<FetchContentUseCase.ResponseValue> {
            override fun onSuccess(response: FetchContentUseCase.ResponseValue) {
                contentScreenStore.dispatch(BaseQuery.ErrorsCleared)
                onContentCommand(ContentCommand.Load(ContentIdentifier.ById(response.content.title)))
            }

            override fun onError(error: String) {
                contentScreenStore.dispatch(BaseQuery.NetworkContentError(error))
            }
        })
    }

    /**
     * Null or empty resolved text returns null without a request. Otherwise the call suspends on
     * requestTranslation, and a failure reaches the caller as the thrown
     * ElroNiaCancellationException.
     */
    internal suspend fun translateField(field: LocalizedString, language: String, mode: TranslationMode): String? {
        val text = field.resolve(languageProvider)
        return if (!text.isNullOrEmpty()) {
            requestTranslation(language, text, mode)
        } else {
            null
        }
    }

    /**
     * Reports through likeStore. The like count is passed along with the liked flag.
     */
    private fun likeContent(contentId: String, likeCount: Int, liked: Boolean) {
        val request = LikeContentTask.LikeContentTaskArgs(contentId, liked, likeCount)
        likeStore.dispatch(ActionStateAction.Start)
        contentUseCase.likeContent(request, object : UseCase.Callback<LikeContentTask.LikeContentResult> {
            override fun onSuccess(response: LikeContentTask.LikeContentResult) {
                likeStore.dispatch(ActionStateAction.Success)
            }

            override fun onError(error: String) {
                likeStore.dispatch(ActionStateAction.Failure(error))
            }
        })
    }

    private fun markNotificationsAsRead(contentId: String) {
        val request = MarkEntityNotificationsAsReadUseCase.RequestValues(contentId, NotificationTargetType.CONTENT)
        // The callback is null, so the result is not observed.
        notificationUseCase.markAllAsRead(request, null)
    }

    /**
     * The force flag applies only to content, because loadComments always receives true. The
     * no-argument form used by the Refresh command forces both loads.
     */
    private fun refresh(force: Boolean = true) {
        val id = contentIdLiveData.value
        if (!id.isNullOrBlank()) {
            loadContent(force)
            loadComments(true)
        }
    }

    /**
     * With force false, comments are fetched only when refreshResolver.isFreshApp returns true for
     * the id. A null or blank id only logs a warning.
     */
    private fun loadComments(force: Boolean) {
        val id = contentIdLiveData.value
        if (!id.isNullOrBlank()) {
            if (force || refreshResolver.isFreshApp(id)) {
                fetchComments(id)
            }
            return
        }
        Logger.forest.logWarning("We can\u2019t load comment list as we don\u2019t have a contentId")
    }

    /**
     * Same rule as loadComments, but it checks refreshResolver.isFresh. A successful fetch issues
     * another Load, as traced in fetchContent.
     */
    private fun loadContent(force: Boolean) {
        val id = contentIdLiveData.value
        if (!id.isNullOrBlank()) {
            if (force || refreshResolver.isFresh(id)) {
                fetchContent(ContentIdentifier.ById(id))
            }
            return
        }
        Logger.forest.logWarning("We can\u2019t load content details as we don\u2019t have a contentId")
    }

    /**
     * Bridges the callback-based use case to a suspend call. TranslationResponseCallback either
     * resumes with the translated text or cancels with an ElroNiaCancellationException. If the
     * caller is cancelled first, a later resume is ignored by the continuation.
     */
    internal suspend fun requestTranslation(language: String, text: String, mode: TranslationMode): String =
        suspendCancellableCoroutine { continuation ->
            val request = ElroNiaUseCase.RequestValues(language, text, mode)
            contentUseCase.loadComments(request, TranslationResponseCallback(continuation))
        }

    /**
     * Fire and forget: the callback is null, so no store reflects the outcome.
     */
    fun likeComment(commentId: String, liked: Boolean) {
        val request = QueryFlagAction.QueryFlagParams(commentId, null, liked)
        commentUseCase.createQueryFlagAction(request, null)
    }

    /**
     * Fire and forget: no callback, so the outcome is not observed.
     */
    fun markCommentRelevant(commentId: String, contentId: String, relevant: Boolean) {
        val request = CommentPermissionAction.CommentPermissionParams(commentId, contentId, relevant)
        commentUseCase.createPermissionAction(request, null)
    }

    /**
     * Fire and forget, with the pinned flag as the last parameter and no callback.
     */
    fun pinComment(commentId: String, contentId: String, pinned: Boolean) {
        val request = CommentPermissionAction.CommentPermissionParams(commentId, contentId, pinned)
        commentUseCase.createPermissionAction(request, null)
    }

    /**
     * Every command goes to contentCommandHandler first, then gets this class's own handling
     * below.
     */
    fun onContentCommand(command: ContentCommand) {
        contentCommandHandler.onCommand(command)
        when (command) {
            is ContentCommand.Load -> {
                val identifier = command.identifier
                when (identifier) {
                    is ContentIdentifier.ById -> {
                        // True on the first Load (previous identifier null), after a BySlug Load,
                        // or when the id changes. For example, loading ById("a") twice gives false
                        // the second time, and with the id unchanged nothing is refreshed.
                        val forceRefresh = contentIdentifier != identifier
                        val id = identifier.id
                        if (contentIdLiveData.value != id) {
                            contentIdLiveData.value = id
                            refresh(forceRefresh)
                        }
                        // Runs on every ById Load, even when the id is unchanged.
                        markNotificationsAsRead(id)
                    }
                    is ContentIdentifier.BySlug -> fetchContent(identifier)
                }
                // Recorded for both identifier kinds, so a BySlug load makes the following ById
                // Load forced.
                contentIdentifier = identifier
            }
            // Reset only changes the screen store. The content id and merged details stay as they
            // were.
            ContentCommand.Reset -> contentScreenStore.dispatch(BaseQuery.BlocksUserAdapter)
            ContentCommand.Refresh -> refresh()
            // Needs widgetRefreshController to have been assigned by the switchMap.
            ContentCommand.RefreshWidgets -> widgetRefreshController.retryErrors()
            is ContentCommand.Track -> trackingManager.onPageView(command.event)
        }
    }

    fun onCommentTranslationCommand(command: CommentTranslationCommand) {
        when (command) {
            is CommentTranslationCommand.Translate -> {
                // With no Data entry for the comment, a new translation is requested. With a Data
                // entry, a hidden translation dispatches Retry and any other dispatches LoadMore.
                // For example, Data with hidden=true gives Retry(id), while hidden=false or null
                // gives LoadMore(id).
                val state = commentTranslationState.value?.commentsUserTranslations?.get(command.commentId)
                val isOriginal = (state as? CommentUserTranslation.Data)?.commentTranslation?.hidden == true
                if (state !is CommentUserTranslation.Data) {
                    translateComment(toTranslatedLocale(command.locale), command.commentId)
                } else {
                    commentTranslationStore.dispatch(if (isOriginal) SearchChannelCommand.Retry(command.commentId) else SearchChannelCommand.LoadMore(command.commentId))
                }
            }
            is CommentTranslationCommand.ShowOriginal ->
                commentTranslationStore.dispatch(SearchChannelCommand.LoadMore(command.commentId))
            is CommentTranslationCommand.Dismiss ->
                commentTranslationStore.dispatch(SearchChannelCommand.SearchQueryChanged(command.commentId))
        }
    }

    /**
     * Opening a profile is tracked as a page view before the store is updated.
     */
    fun onUserProfileCommand(command: UserProfileCommand) {
        when (command) {
            is UserProfileCommand.Open -> {
                trackingManager.onPageView(AnalyticsEvent.UserProfileOpened)
                userProfileStore.dispatch(UserProfileAction.Open(command.user))
            }
            UserProfileCommand.Dismiss -> userProfileStore.dispatch(UserProfileAction.Dismiss)
        }
    }

    /**
     * Opening media is tracked before the store is updated. Dismiss leaves the store as it is.
     */
    fun onMediaCommand(command: MediaCommand) {
        when (command) {
            is MediaCommand.Open -> {
                trackingManager.onPageView(AnalyticsEvent.MediaOpened)
                mediaStore.dispatch(MediaAction.Open(command.media))
            }
            MediaCommand.Dismiss -> Unit
        }
    }

    fun onLinkCommand(command: LinkCommand) {
        when (command) {
            is LinkCommand.Click -> {
                val url = command.url
                // Both variants keep the raw url next to the resolved link. Only WithTarget passes
                // its target.
                val action = when (command) {
                    is LinkCommand.Click.WithTarget -> LinkAction.WebLink(linkResolver.resolve(url), url, command.target)
                    is LinkCommand.Click.Plain -> LinkAction.WebLink(linkResolver.resolve(url), url)
                }
                linkStore.dispatch(action)
            }
            is LinkCommand.Dismiss -> linkStore.dispatch(LinkAction.Dismiss)
        }
    }

    fun onContentTranslationCommand(command: ContentTranslationCommand) {
        when (command) {
            is ContentTranslationCommand.Translate -> {
                // A translation starts only when the state is neither LoadingState nor Data. From
                // Data the command toggles instead: isShown true dispatches Loading, otherwise
                // Unavailable. For example, IdleState starts translateContent, Data(isShown=true)
                // dispatches Loading, and LoadingState does nothing.
                if (contentTranslationStore.stateLiveData().value != ScreenState.LoadingState &&
                    contentTranslationStore.stateLiveData().value !is ScreenState.Data
                ) {
                    translateContent(toTranslatedLocale(command.locale))
                } else if (contentTranslationStore.stateLiveData().value is ScreenState.Data) {
                    val shown = (contentTranslationStore.stateLiveData().value as ScreenState.Data).isShown == true
                    contentTranslationStore.dispatch(if (shown) ContentTranslationAction.Loading else ContentTranslationAction.Unavailable)
                }
            }
            ContentTranslationCommand.Dismiss -> contentTranslationStore.dispatch(ContentTranslationAction.Dismiss)
            is ContentTranslationCommand.Track -> trackingManager.onPageView(command.event)
        }
    }

    fun onLikeCommand(command: LikeCommand) {
        when (command) {
            is LikeCommand.Like -> {
                if (likeStore.stateLiveData().value != ActionState.Loading) {
                    val content = contentDetails.value?.content
                    if (content != null) {
                        // The content's title is passed as the content id and its maxCount as the
                        // like count. Nothing happens while content is not loaded.
                        likeContent(content.title, content.maxCount, command.liked)
                    }
                }
            }
            LikeCommand.Dismiss -> likeStore.dispatch(ActionStateAction.Reset)
        }
    }

    fun onSubscribeCommand(command: SubscribeCommand) {
        when (command) {
            is SubscribeCommand.Subscribe -> {
                if (subscribeStore.stateLiveData().value != ActionState.Loading) {
                    // The !! requires that a ById Load has already set the content id.
                    subscribe(contentIdLiveData.value!!)
                }
            }
        }
    }

    fun onSaveCommand(command: SaveCommand) {
        when (command) {
            is SaveCommand.Save -> {
                if (saveStore.stateLiveData().value != ActionState.Loading) {
                    val savedItem = contentDetails.value?.saveItem
                    val content = contentDetails.value?.content
                    // Acts as a toggle: an existing saved item is deleted and tracked as unsaved,
                    // otherwise the content is saved by its title and tracked as saved. With no
                    // content loaded, nothing happens, even when a saved item exists.
                    if (content != null) {
                        if (savedItem != null) {
                            trackingManager.onPageView(AnalyticsEvent.ContentUnsaved(command.source))
                            deleteSavedItem(savedItem.resourceItemId)
                        } else {
                            trackingManager.onPageView(AnalyticsEvent.ContentSaved(command.source))
                            addSavedItem(content.title)
                        }
                    }
                }
            }
            SaveCommand.Dismiss -> saveStore.dispatch(ActionStateAction.Reset)
        }
    }

    /**
     * Only forwards the result. Its effect appears through sharedState.
     */
    fun handleSharedCommand(sharedCommand: FileOpenResult) {
        contentCommandHandler.onSharedCommand(sharedCommand)
    }
}
