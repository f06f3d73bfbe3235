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
import app.events.usecase.EventUseCase
import app.events7.EventBus
import app.features.FavoritesFeature
import app.feed5.FeedRepository
import app.files.LoadState
import app.files.OpenRequest
import app.helpers.LanguageProvider
import app.interactions.middleware.FavoritesMiddleware
import app.interactions.middleware.ReactionsMiddleware
import app.interactions.reducers.ModerationReducers
import app.interactions.reducers.PollReducers
import app.logging.LoggingMiddleware
import app.markdown.MarkdownRenderer
import app.media3.FileUploadRepositoryImpl
import app.media3.TextTransform
import app.menu.MenuRegistrationEventState
import app.middleware9.UseCaseMiddleware
import app.middleware10.*
import notification.usecase.NotificationUseCaseFactory
import app.postdetails.args.PostArguments
import app.posts.usecases.AccountFeature
import app.posts.usecases.CommentFeature
import app.posts.usecases.ContentFeature
import app.posts.usecases.LocaleFeature
import app.posts.usecases.MessagingFeature
import app.posts.usecases.StoreFeature
import app.reactions.AddReactionUseCase
import app.reactions.ProfileFeature
import app.reducers14.membershipReducer
import app.reducers14.subscriptionReducer
import app.registration.middleware.ObserveItemMiddleware
import app.registration.middleware.RegistrationStatusMiddleware
import app.registration.middleware.SavedItemMiddleware
import app.render.Renderer
import app.resource.SubjectType
import app.review.ReviewReducer
import app.review.StatusReducer
import saveditem.SavedItemRepository
import app.state.reducers2.*
import app.state.reducers4.DetailReducer
import app.state.reducers4.SelectionReducer
import app.state3.ReducerFactory
import app.store3.BaseStoreImpl
import app.store3.MarkAsReadNotificationState
import app.store3.SharedAction
import app.store3.SimpleLoadingState
import analytics3.AnalyticsListener
import vote.VoteMiddleware
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope
import player.store.PlayerMiddleware
import store.reducers.ShareStateReducers

/**
 * Holds a post's details screen state. The primary constructor takes ready-made reducer and
 * middleware lists, and the secondary constructor assembles the production set from use cases. The
 * base store reads these lists through the getter overrides below, so what is passed in here is
 * exactly what runs.
 */
class PostStore(
  initialState: PostDetailsState,
  private val executor: Executor,
  private val scope: Next?,
  private val sharedReducers: List<Reducer>,
  private val reducers: List<Reducer>,
  private val sharedMiddlewares: List<Middleware>,
  private val middlewares: List<Middleware>
) : BaseStoreImpl<PostDetailsState>(initialState) {

  /**
   * Returned unchanged from the constructor argument. The base store decides what work it
   * schedules on this executor.
   */
  override fun getExecutor(): Executor = executor
  override fun getMiddlewares(): List<Middleware> = middlewares
  override fun getReducers(): List<Reducer> = reducers
  /**
   * Converts shared actions into this store's own actions. When it is null, the base store is
   * given no wrapper for shared actions.
   */
  override fun getSharedActionWrapper(): Next? = scope
  /**
   * The shared lists are kept apart from the local lists so the base store can treat shared
   * actions separately from screen-specific ones.
   */
  override fun getSharedMiddlewares(): List<Middleware> = sharedMiddlewares
  override fun getSharedReducers(): List<Reducer> = sharedReducers

  /**
   * Every loading, menu and translation field starts Idle, and every map starts empty or null.
   * This makes the first render show nothing in progress. The only values taken from input are the
   * interaction-blocked flag, which comes from the arguments, and the content language, which is
   * the first entry from the language provider. first() throws if that language list is empty, so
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
      owner = null,
      ownerState = SimpleLoadingState.Idle,
      postOwner = null,
      loadState = LoadState.Idle,
      loadMoreState = null,
      openState = OpenRequest.Empty,
      menuState = MenuRegistrationEventState.Idle,
      threads = mapOf(),

      replies = mapOf(),
      showSettings = false,
      selectedText = listOf(),
      args = arguments,
      alertModel = null,
      hostText = null,
      loadingState = ViewState.Idle,
      translationState = ContentAction.Idle,
      popUpMenuState = PostMenuAction.Idle,
      galleryVisibility = false,
      octopusLoadingState = SimpleLoadingState.Idle,
      pollLoadingState = SimpleLoadingState.Idle,
      copiedState = PostCopyState.Idle,
      reviewState = SimpleLoadingState.Idle,
      errorMessage = null,
      isReactionsVisible = false,
      reactionsLoadingState = SimpleLoadingState.Idle,
      isInteractionBlocked = arguments.isInteractionsBlocked(),
      postTranslationState = PostTranslationState.Idle,
      contentLanguage = languageProvider.languages.first(),
      registrationDownloadLoadingStateMap = SimpleLoadingState.Idle,
      registrationRelevantLoadingState = mapOf(),
      favoriteLoadingMap = mapOf(),
      commentLoadingState = mapOf(),
      commentHidingLoadingState = mapOf(),
      markAsReadNotificationState = MarkAsReadNotificationState.Idle,
      downloadStateMap = null,
      progressBarStateMap = null,
      interactionStateMap = null,
      requestStateMap = null
    ),
    executor = executor,
    // Wraps actions coming from the shared store into this store's actions
    scope = { action: SharedAction -> SharedPostAction(action) },
    sharedReducers = listOf(
      ReducerFactory.getReducers(),
      SelectionReducer.reducer,
      DetailReducer.reducer,
      ReviewReducer.reducer,
      StatusReducer.reducer,
      subscriptionReducer,
      membershipReducer,
      ShareStateReducers.reducer,
      PollReducers.reducer,
      ModerationReducers.reducer
    ),
    reducers = listOf(
      SelectedTextReducers.selectedTextReducer,
      TranslationReducers.settingsReducer,

      ErrorReducers.errorReducer,
      CommonReducers.reducer,
      DownloadStateReducer.upsertReducer<PostDetailsState>(),
      DownloadStateReducer.removeReducer<PostDetailsState>(),
      ItemStateReducer.statusReducer<PostDetailsState>(),
      ItemStateReducer.commentReducer<PostDetailsState>(),
      RequestStateReducer.upsertReducer<PostDetailsState>(),
      RequestStateReducer.removeReducer<PostDetailsState>(),
      AnnotationMapReducers.annotationReducer<PostDetailsState>(),
      ThreadReducers.threadReducer<PostDetailsState>(),
      ProgressReducers.progressReducer<PostDetailsState>(),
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
      AlertStateReducer.updateReducer<PostDetailsState>(),
      AlertStateReducer.resetReducer<PostDetailsState>(),
      ErrorStateReducers.reducer,
      GalleryReducers.reducer,
      PageStateReducers.stateReducer,
      PageStateReducers.resetReducer,
      PageStateReducers.dataReducer,
      FilterStateReducers.reducer,
      ItemReducers.itemReducer,
      PostReducers.dataReducer,
      PostReducers.errorReducer,
      FilterReducers.filterReducer,
      TranslationReducers.translateReducer,
      ConnectionStateReducer.reducer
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
