/*
 * Assembles the post editor store from an initial SavePostState, an executor, an ordered reducer
 * list and an ordered middleware list, all handed to BaseStoreImpl. The internal constructor wires
 * the concrete dependencies, and several effects share one instance. QueryEffect and
 * SearchRequestEffect both use communityUseCase. FileMiddleware and ImageMiddleware share
 * fileUseCase. LiveUpdateMiddleware and CreateChatMiddleware share postUseCase. The four video
 * middlewares all use playVideoUseCase. languageProvider reaches seven effects. Anything kept
 * inside one of these shared dependencies is seen by every effect that holds it.
 */
package app.postedit

import android.content.ContentResolver
import app.community4.CommunityFollowManager
import app.core.fn.Middleware
import app.core.fn.Reducer
import app.effects2.CreateChatMiddleware
import app.effects2.CreateVideoMiddleware
import app.effects2.EncodeVideoMiddleware
import app.effects2.FileMiddleware
import app.effects2.ImageMiddleware
import app.effects2.InstanceQueryEffect
import app.effects2.LanguageChangeEffect
import app.effects2.LanguageMiddleware
import app.effects2.LinkMiddleware
import app.effects2.LiveUpdateMiddleware
import app.effects2.PlayVideoMiddleware
import app.effects2.PostMediaMiddleware
import app.effects2.QueryEffect
import app.effects2.SearchRequestEffect
import app.effects2.TextReplaceEffect
import app.effects2.TrackingMiddleware
import app.effects2.UserDirectoryMiddleware
import app.effects2.VideoUploadMiddleware
import app.error2.LogManager
import app.events7.EventBus
import app.helpers.LanguageProvider
import app.links.TimeProvider
import app.media3.FileUploadRepositoryImpl
import app.media3.LinkResolveScheduler
import app.media3.MediaUploadScheduler
import app.player2.PlayVideoUseCase
import app.post.PostUseCaseFactory
import app.reducers10.editorActionReducer
import reducers.CommunityReducer
import reducers.EditorReducers
import app.reducers10.filterReducer
import app.reducers10.FlagReducer
import app.reducers10.ItemListReducer
import app.reducers10.communityReducer
import app.reducers10.mentionReducer
import app.reducers10.flagReducer
import app.reducers10.PlayerReducer
import reducers.PostReducer
import app.reducers10.setTagsReducer
import app.reducers10.QueueReducer
import app.reducers10.instanceReducer
import app.reducers10.SettingsReducer
import app.reducers10.StatusReducer
import app.reducers10.setTypeReducer
import app.reducers10.disableReducer
import app.reducers10.enableReducer
import reducers.VideoReducer
import app.store3.Action
import app.store3.BaseStoreImpl
import app.store3.SimpleLoadingState
import app.userdirectory.UserDirectoryRepository
import analytics3.AnalyticsListener
import app.time.Timestamp
import kotlinx.coroutines.CoroutineScope
import instancedomain.InstanceUseCase
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

/**
 * The primary constructor is public, while the wiring constructor is internal. Callers outside
 * this module must therefore supply their own state, executor, reducers and middlewares, which is
 * also the way to build the store with a chosen state or a reduced set of effects. The default
 * state starts in PostEditorAction.Create(false) with no community, video or shared data set. Six
 * middlewares receive the coroutine scope: QueryEffect, InstanceQueryEffect and the four video
 * effects. TrackingMiddleware comes first in the middleware list.
 */
class SavePostStore(
    initialState: SavePostState,
    override val executor: Executor,
    override val reducers: List<Reducer<SavePostState, Action>>,
    override val middlewares: List<Middleware<Action>>
) : BaseStoreImpl<SavePostState, Action>(initialState) {
    /**
     * Builds the editor with its full set of reducers and effects. Both timestamps come from two
     * separate calls to timeProvider.currentTimeMillis(), so eventEnd may land a few milliseconds past
     * eventStart plus 30 minutes. For example, if currentTimeMillis() returns 1,000,000 both times, eventStart
     * is 1,000,000 and eventEnd is 1,000,000 + 1,800,000 = 2,800,000. The user list and video
     * creation states start at Loading rather than Idle, so the screen shows them as busy until an
     * action moves them on. Reducers and middlewares run in list order. Middlewares that take
     * scope launch their work in it, so cancelling that scope stops their pending work. Any new
     * reducer or effect for this screen has to be added to these lists, or its actions are
     * ignored.
     */
    internal constructor(
        communityUseCase: CommunityFollowManager,
        instanceUseCase: InstanceUseCase,
        postUseCase: PostUseCaseFactory,
        fileUseCase: FileUploadRepositoryImpl,
        imageUseCase: MediaUploadScheduler,
        linkUseCase: LinkResolveScheduler,
        userDirectoryUseCase: UserDirectoryRepository,
        playVideoUseCase: PlayVideoUseCase,
        eventBus: EventBus,
        trackingManager: AnalyticsListener,
        languageProvider: LanguageProvider,
        timeProvider: TimeProvider,
        contentResolver: ContentResolver,
        monitor: LogManager,
        scope: CoroutineScope,
        executor: Executor,
    ) : this(
        SavePostState(
            communityId = null,
            communityDetails = null,
            mode = PostEditorAction.Create(false),
            community = null,
            communityLoadingState = SimpleLoadingState.Idle,
            newPostData = SavePostData(
                eventStart = Timestamp.of(timeProvider.currentTimeMillis()),
                eventEnd = Timestamp.of(timeProvider.currentTimeMillis() + TimeUnit.MINUTES.toMillis(30L)),
            ),
            postDataState = SavePostProgress.Idle,
            publishState = PostErrorState.Idle,
            userQuery = null,
            userListLoadingState = UserListState.Loading,
            videoToUpload = null,
            videoUploadInfo = null,
            videoCreateLoadingState = FetchState.Loading,
            videoEncodeLoadingState = DownloadState.Idle,
            videoUploadLoadingState = ProgressState.Idle,
            videoMenuState = DialogState.Closed,
            sharedData = null,
        ),
        executor,
        listOf(
            enableReducer,
            disableReducer,
            editorActionReducer,
            communityReducer,
            instanceReducer,
            CommunityReducer.reducer,
            setTypeReducer,
            setTagsReducer,
            ItemListReducer.reducer,
            QueueReducer.reducer,
            FlagReducer.reducer,
            PlayerReducer.reducer,
            PostReducer.reducer,
            filterReducer,
            flagReducer,
            VideoReducer.reducer,
            StatusReducer.reducer,
            mentionReducer,
            EditorReducers.openReducer,
            EditorReducers.loadingReducer,
            EditorReducers.uriReducer,
            EditorReducers.entriesReducer,
            EditorReducers.progressReducer,
            SettingsReducer.reducer,
            EditorReducers.selectionReducer
        ),
        middlewares = listOf(
            TrackingMiddleware(trackingManager),
            QueryEffect(scope, communityUseCase),
            SearchRequestEffect(communityUseCase),
            InstanceQueryEffect(scope, instanceUseCase),
            PostMediaMiddleware(languageProvider),
            LiveUpdateMiddleware(postUseCase),
            FileMiddleware(fileUseCase, languageProvider),
            ImageMiddleware(fileUseCase, imageUseCase),
            LinkMiddleware(linkUseCase),
            LanguageMiddleware(languageProvider),
            LanguageChangeEffect(languageProvider),
            TextReplaceEffect(languageProvider),
            UserDirectoryMiddleware(userDirectoryUseCase),
            CreateChatMiddleware(postUseCase, eventBus),
            CreateVideoMiddleware(scope, languageProvider, playVideoUseCase),
            EncodeVideoMiddleware(scope, playVideoUseCase),
            VideoUploadMiddleware(scope, languageProvider, contentResolver, playVideoUseCase, monitor),
            PlayVideoMiddleware(scope, playVideoUseCase)
        )
    )
}
