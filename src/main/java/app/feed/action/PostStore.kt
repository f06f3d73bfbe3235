/*
 * Builds the post details store by delegating to BaseStoreImpl. The secondary constructor supplies
 * the initial PostDetailsState, the action wrapper, shared and local reducer lists, and shared and
 * local middleware lists. Two different things are named scope here. In the primary constructor,
 * scope is the action-wrapping function. In the secondary constructor's argument list, every
 * middleware that takes scope gets the CoroutineScope parameter, because only the named argument
 * scope = {...} binds to the primary constructor. The shared reducer list is typed with a star
 * projection and then cast as a whole. Generics are erased, so that cast is not checked at
 * runtime.
 */
package app.feed.action

import app.account2.HostProvider
import app.account2.OwnerUseCase
import app.translation2.AnnotationValue
import app.clipboard.ClipboardUseCase
import app.comment2.CommentRepository
import app.core.fn.Middleware
import app.core.fn.Next
import app.core.fn.Reducer
import app.deeplink2.LinkResolver
import app.event.status.EventStatusStore
import app.events.effects.EventEffects
import app.events.WrappedAction
import usecases.EventUseCase
import app.events7.EventBus
import app.feed5.FeedRepository
import app.files.LoadState
import app.files.OpenRequest
import app.helpers.LanguageProvider
import app.reactions.middleware.ReactionAvailabilityMiddleware as FavoritesMiddleware
import app.reactions.middleware.AvailableReactionsMiddleware as ReactionsMiddleware
import app.reactions.reducers.availableReactionsReducer
import app.reactions.reducers.reactionAvailabilityReducer
import app.logging.LoggingMiddleware
import app.markdown.MarkdownRenderer
import app.media3.FileUploadRepositoryImpl
import app.media3.TextTransform
import navigation.FavoritesFeature
import app.registration.menu.MenuRegistrationEventState
import app.middleware9.UseCaseMiddleware
import app.middleware10.*
import notification.usecase.NotificationUseCaseFactory
import postdetails.PostArguments
import app.feed.AccountFeature
import app.feed.CommentFeature
import app.feed.ContentFeature
import app.feed.LocaleFeature
import app.feed.MessagingFeature
import app.feed.StoreFeature
import app.reaction.AddReactionUseCase
import app.reactions.domain.ProfileFeature
import app.reducers14.membershipReducer
import app.reducers14.subscriptionReducer
import app.registration.middleware.ObserveItemMiddleware
import app.registration.middleware.RegistrationStatusMiddleware
import app.registration.middleware.SavedItemMiddleware
import app.render.Renderer
import app.resource.SubjectType
import app.files.reducers.downloadReducer
import app.files.reducers.openFileReducer
import saveditem.SavedItemRepository
import app.state.reducers2.*
import app.state.reducers4.DetailReducer
import app.state.reducers4.SelectionReducer
import app.state3.ReducerFactory
import app.store3.BaseStoreImpl
import app.store3.MarkAsReadNotificationState
import app.store3.Action
import app.store3.Action2
import app.store3.SimpleLoadingState
import app.store3.UiState
import analytics3.AnalyticsListener
import vote.VoteMiddleware
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope
import player.store.PlayerMiddleware
import app.voting.reducers.votingReducer

/**
 * Holds a post's details screen state. The primary constructor takes ready-made reducer and
 * middleware lists, and the secondary constructor assembles the production set from use cases. The
 * base store reads these lists through the overrides below, so what is passed in here is
 * exactly what runs.
 */
internal class PostStore(
  initialState: PostDetailsState,
  override val executor: Executor,
  private val scope: ((Action) -> Action)?,
  override val sharedReducers: List<Reducer<PostDetailsState, Action2>>,
  override val reducers: List<Reducer<PostDetailsState, Action>>,
  override val sharedMiddlewares: List<Middleware<Action2>>,
  override val middlewares: List<Middleware<Action>>
) : BaseStoreImpl<PostDetailsState, Action>(initialState) {

  /**
   * Returns the function passed in as scope, unchanged. The production constructor passes one that
   * casts each action to Action2 and wraps it in WrappedAction. Handing that function an action
   * that is not an Action2 therefore throws ClassCastException. A caller of the primary
   * constructor may pass null here instead.
   */
  override val sharedActionWrapper: ((Action) -> Action)? get() = scope

  /**
   * Every loading, menu and translation field starts Idle, and every map starts empty or null.
   * This makes the first render show nothing in progress. The only values taken from input are the
   * expanded-tags flag, which comes from the arguments, and the translation locale, which is the
   * first entry from the language provider. first() throws if that language list is empty, so
   * the store cannot be built with no languages.
   */
  constructor(
    arguments: PostArguments,
    ownerUseCase: OwnerUseCase,
    spacesUseCases: FeedRepository,
    getPostDetail: CommentFeature,

    loadPost: ContentFeature,
    markAnsweredPostLocally: LocaleFeature,
    deletePost: AccountFeature,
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
    hostProvider: HostProvider,
    linkResolver: LinkResolver,
    eventBus: EventBus,
    languageProvider: LanguageProvider,
    mediaUrlBuilder: TextTransform,
    trackingManager: AnalyticsListener,
    getAvailableReactions: ProfileFeature,
    featureManager: FavoritesFeature,
    addReaction: AddReactionUseCase,


    scope: CoroutineScope,
    executor: Executor,
    markdown: MarkdownRenderer
  ) : this(
    initialState = PostDetailsState(
      ownerState = null,
      saveItemLoadingState = SimpleLoadingState.Idle,
      savedItem = null,
      downloadLoadingState = LoadState.Idle,
      fileToOpen = null,
      fileLevel = OpenRequest.Empty,
      menuRegistrationEventState = MenuRegistrationEventState.Idle,
      eventRegisterStates = mapOf(),
      votingStates = mapOf(),
      isEmojiReactionAvailable = false,
      availableEmojiReactions = listOf(),
      arguments = arguments,
      post = null,
      space = null,
      screenLevel = ViewState.Idle,
      navigationLevel = ContentAction.Idle,
      menuLevel = PostMenuAction.Idle,
      isAreInteractionsBlocked = false,
      spaceLoadingState = SimpleLoadingState.Idle,
      postLoadingState = SimpleLoadingState.Idle,
      postCopyState = PostCopyState.Idle,
      postDeleteState = SimpleLoadingState.Idle,
      postLikingState = null,
      isPostLikeChanged = false,
      postPinState = SimpleLoadingState.Idle,
      isPostTagsExpanded = arguments.forceExpandedTags,
      postTranslationState = PostTranslationState.Idle,
      translationLocale = languageProvider.locales.first(),
      commentLoadingState = SimpleLoadingState.Idle,
      postCommentsLikeLoadingState = mapOf(),
      commentHidingStates = mapOf(),
      commentMarkAsRelevantStates = mapOf(),
      commentTranslationStates = mapOf(),
      markAsReadNotificationState = MarkAsReadNotificationState.Idle,
      webLinkUrl = null,
      commentableEntityIdentifier = null,
      commentListCache = null,
      commentListNetwork = null,
      shouldNotAllowTranslationOverride = false
    ),
    executor = executor,
    // Wraps actions coming from the shared store into this store's actions
    scope = { action -> WrappedAction(action as Action2) },
    // The shared reducers work on the updater interfaces that the state implements
    sharedReducers = listOf<Reducer<*, Action2>>(
      ReducerFactory.reducer,
      SelectionReducer.reducer,
      DetailReducer.reducer,
      downloadReducer,
      openFileReducer,
      subscriptionReducer,
      membershipReducer,
      votingReducer,
      reactionAvailabilityReducer,
      availableReactionsReducer
    ) as List<Reducer<PostDetailsState, Action2>>,
    reducers = listOf(
      selectedTextReducer,
      settingsReducer,

      getErrorReducer(),
      CommonReducers.reducer,
      getUpsertReducer(),
      getRemoveReducer(),
      getStatusReducer(),
      getCommentReducer(),
      getCommentHidingUpsertReducer(),
      getCommentHidingRemoveReducer(),
      annotationReducer,
      ThreadReducers.threadReducer<PostDetailsState>(),
      progressReducer,
      PostReducers.hidingReducer,
      PostReducers.votingReducer,
      PostReducers.translationReducer,
      PostReducers.markAsRelevantReducer,
      PostReducers.downloadReducer,
      PostReducers.favoriteReducer,
      PostReducers.pinReducer,
      PostReducers.deleteReducer,
      PostReducers.copyReducer,
      PostReducers.interactionReducer,
      PostReducers.menuReducer,
      PostReducers.saveReducer,
      PostReducers.shareReducer,
      PostReducers.reactionReducer,
      PostReducers.loadingReducer,


      LoadReducers.loadReducer,
      PaginationReducers.pageReducer,
      PaginationReducers.cursorReducer,
      RoutingReducers.routeReducer,
      RoutingReducers.backReducer,
      RoutingReducers.forwardReducer,
      getUpdateReducer(),
      getResetReducer(),
      ErrorStateReducers.reducer,
      GalleryReducers.reducer,
      stateReducer,
      resetReducer,
      dataReducer,
      FilterStateReducers.reducer,
      itemReducer,
      PostReducers.dataReducer,
      PostReducers.errorReducer,
      filterReducer,
      translateReducer,
      getReducer()
    ),
    sharedMiddlewares = listOf(
      UseCaseMiddleware(scope, ownerUseCase),
      SavedItemMiddleware(
        scope,
        savedItemUseCase,
        SubjectType.POST
      ),
      RegistrationStatusMiddleware(
        scope,
        savedItemUseCase,
        SubjectType.POST
      ),
      ObserveItemMiddleware(
        scope,
        savedItemUseCase,
        SubjectType.POST
      ),
      PlayerMiddleware(
        scope,
        fileUseCase,
        languageProvider,
        mediaUrlBuilder
      ),
      EventEffects(
        scope,
        eventUseCase,
        coreEventUseCase,
        trackingManager
      ),
      VoteMiddleware(scope, voteOnPost),
      FavoritesMiddleware(featureManager, scope),
      ReactionsMiddleware(getAvailableReactions, scope)
    ),
    middlewares = listOf(
      ResetMiddleware(),
      GetPostDetailMiddleware(scope, getPostDetail),
      LoadPostMiddleware(scope, loadPost),
      ItemObserverMiddleware(scope, spacesUseCases),
      RefreshMiddleware(scope, spacesUseCases),
      DraftGuardMiddleware(),
      LoggingMiddleware(),
      TrackingMiddleware(
        trackingManager,
        linkResolver
      ),
      PostHideMiddleware(scope, commentUseCase),
      PostVoteMiddleware(scope, commentUseCase),
      CommentSaveMiddleware(commentUseCase, scope),
      PostFavoriteMiddleware(scope, commentUseCase),
      MarkAnsweredMiddleware(scope, markAnsweredPostLocally),
      TranslatePostMiddleware(
        scope,
        translate,
        languageProvider,
        markdown
      ),
      CopyLinkMiddleware(clipboardUseCase),
      DeletePostMiddleware(scope, deletePost),
      ReactionMiddleware(addReaction, scope),
      AddReactionMiddleware(addReaction, scope),
      PinPostMiddleware(
        scope,
        pinPost,
        eventBus
      ),
      ContentLoadMiddleware(scope, commentUseCase),
      ArticleTranslationMiddleware(
        scope,
        translate,
        markdown
      ),
      NotificationMiddleware(notificationUseCase),
      LinkMiddleware(hostProvider, linkResolver),
      FlowObserveMiddleware(scope, commentUseCase),
      LanguageListMiddleware(languageProvider)
    )
  )
}
