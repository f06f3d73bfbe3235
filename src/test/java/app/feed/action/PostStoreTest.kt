/*
 * Builds a PostStore the way the details screen does, with most collaborators unused. The real
 * ones run over a local BackendServer, an in-memory SQL database, and Robolectric's main looper.
 * The first test uses the program's post sync and PostFlowProvider, so Init fetches p1 over HTTP
 * into the database and the store then shows it from there. The other tests replace the sync with
 * a fixed Result and the post flow with a MutableStateFlow. The last test checks that a download
 * error is cleared only by OnErrorHandled carrying that same message.
 */
package app.feed.action

import android.os.Handler
import android.os.Looper
import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import app.comment2.CommentRepository
import app.comment2.CommentStore
import app.content13.ContentId
import app.content13.ContentItem
import app.database6.Database
import app.database7.createDatabase
import app.error.ErrorItem
import app.event.status.EventStatusStore
import app.events7.EventBus
import app.feed.CommentFeature
import app.feed.ContentFeature
import app.feed5.FeedRepository
import app.files.DownloadEvent
import app.files.LoadState
import app.helpers.gardenPost
import app.helpers.BackendApiClient
import app.helpers.EnglishLanguages
import app.helpers.HostApiClient
import app.helpers.InMemoryNotificationCentre
import app.helpers.NoLearningLinks
import app.helpers.TestUserNames
import app.helpers.LanguageProvider
import app.helpers.UnconfinedDispatchers
import app.helpers.await
import app.helpers.notificationUseCases
import app.helpers.postSync
import app.helpers.put
import app.helpers.testAppContainer
import app.helpers.unused
import app.markdown.MarkdownRenderer
import app.media3.FileUploadRepositoryImpl
import app.notification.NotificationRemoteDataSource
import app.post.vote.PostFlowProvider
import app.post2.PostRepository2
import app.reactions.AvailableReactionsProvider
import app.registration.EventLocalDataSource
import app.result2.Result
import app.store3.SimpleLoadingState
import app.util3.ErrorMessage
import java.lang.reflect.Proxy
import java.util.Locale
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import navigation.FavoritesFeature
import navigation.FeatureFlag
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import postdetails.PostArguments
import saveditem.SavedItemRepository
import server.BackendServer
import usecase.DatabaseTaskHandler
import usecases.EventUseCase

/**
 * The post details' store as PostDetailsViewModel builds it (job 22): on Init the post is synced from the back-end
 * stand-in by PostSyncRepository, then shown from the database through PostFlowProvider; a failed sync is the load's error, and a failed download stays until its
 * own error is handled.
 */
@RunWith(RobolectricTestRunner::class)
class PostStoreTest {
    private val backend = BackendServer.start(0)
    /**
     * Unconfined starts launched coroutines at once on the caller's thread, so store work begins
     * inside dispatch.
     */
    private val scope = CoroutineScope(Dispatchers.Unconfined)
    /**
     * Tasks posted here run only when the main looper is idled.
     */
    private val mainThread = Executor { Handler(Looper.getMainLooper()).post(it) }

    private val post = gardenPost

    /** The local store of posts: empty until the sync stores the post. */
    private val storedPosts = MutableStateFlow<ContentItem.Post?>(null)
    /**
     * Emits null until a successful sync of this post fills storedPosts.
     */
    private val syncedPost = object : CommentFeature {
        override fun observePost(postId: ContentId.PostId) = storedPosts
    }
    /**
     * Returns the given result; on success for this post's id it also puts the post in
     * storedPosts, as a real sync would. Errors and other ids leave it empty.
     */
    private fun sync(result: Result) = object : ContentFeature {
        override suspend fun syncPost(postId: ContentId.PostId) =
            result.also { if (it is Result.Success && postId == post.id) storedPosts.value = post }
    }

    /** The post's comments as the local store keeps them: none. */
    private val noComments = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(CommentStore::class.java)) { _, method, _ ->
        if (method.name == "getComments") flowOf(emptyList<Any>()) else throw UnsupportedOperationException(method.name)
    } as CommentStore

    /**
     * Delegates to EnglishLanguages but limits locales to English, which the first test reads back
     * as translationLocale.
     */
    private val languages = object : LanguageProvider by EnglishLanguages {
        override val locales = listOf(Locale.ENGLISH)
    }

    /** The program's post sync and local store, as the component builds them: the post from the back end, in the database. */
    private val database = createDatabase(AndroidSqliteDriver(Database.schema(), RuntimeEnvironment.getApplication(), null))
    /**
     * Writes into the same database that the first test's PostRepository2 reads, so the synced row
     * becomes visible to the store.
     */
    private val programSync = postSync(BackendApiClient(backend), database)

    /**
     * getPostDetail defaults to syncedPost, the flow that sync() fills.
     */
    private fun store(loadPost: ContentFeature, getPostDetail: CommentFeature = syncedPost): PostStore {
        val app = RuntimeEnvironment.getApplication()
        // Each store gets its own empty owner sources.
        val owners = InMemoryOwnerSources()
        val features = object : FavoritesFeature {
            override suspend fun isEnabled(featureFlag: FeatureFlag) = false
        }
        val api = BackendApiClient(backend)
        val host = HostApiClient(app)
        val notices = NotificationRemoteDataSource(host.client, app, EnglishLanguages, TestUserNames, NoLearningLinks)
        return PostStore(
            arguments = PostArguments("p1", "s1", false, null, null, false, true),
            ownerUseCase = OwnerUseCase(UnconfinedDispatchers, owners.owners, owners.tokens, unused(), unused()),
            spacesUseCases = FeedRepository(testAppContainer(api.tokens)),
            getPostDetail = getPostDetail,
            loadPost = loadPost,
            markAnsweredPostLocally = unused(),
            deletePost = unused(),
            pinPost = unused(),
            voteOnPost = unused(),
            commentUseCase = CommentRepository(unused(), noComments, unused(), unused(), unused(), UnconfinedDispatchers),
            clipboardUseCase = unused(),
            notificationUseCase = notificationUseCases(app, owners.owners, notices, InMemoryNotificationCentre(), mainThread),
            eventUseCase = EventUseCase(host.client, owners.owners, unused(), UnconfinedDispatchers),
            coreEventUseCase = EventStatusStore(unused<EventLocalDataSource>()),
            savedItemUseCase = SavedItemRepository(UnconfinedDispatchers, owners.owners, unused(), unused()),
            fileUseCase = FileUploadRepositoryImpl(unused(), unused(), unused(), DatabaseTaskHandler(mainThread)),
            translate = unused(),
            hostProvider = unused(),
            linkResolver = unused(),
            eventBus = EventBus,
            languageProvider = languages,
            mediaUrlBuilder = unused(),
            trackingManager = unused(),
            getAvailableReactions = AvailableReactionsProvider(features),
            featureManager = features,
            addReaction = unused(),
            scope = scope,
            executor = mainThread,
            markdown = MarkdownRenderer(app, null, unused()),
        )
    }

    @After
    fun stop() {
        // The scope is cancelled before the server stops, so no launched work calls a closed
        // server.
        scope.cancel()
        backend.stop()
    }

    @Test
    fun `on init the post is synced and shown from the local store`() {
        // The answer for p1's item path, with author and parent community details the sync can
        // store.
        backend.put(
            "/v1/community/post/items/p1",
            """{"id":"p1","externalKey":"c1","publicationDate":"2026-12-18T08:00:00Z","instance":"s1",
              "authorDetails":{"id":"u1","fullName":"Ann Lee"},"parentContentDetails":{"id":"c1","title":{"en":"Runners"},
              "slug":{"en":"runners"},"renderingType":"community","instance":"s1"}}""",
        )
        // The real sync writes p1 into the database, and PostFlowProvider reads it back from
        // there.
        val store = store(programSync, PostFlowProvider(PostRepository2(database)))
        // The translation locale comes from the language provider before any action is dispatched.
        assertEquals(Locale.ENGLISH, store.currentState.translationLocale)

        store.dispatch(PostAction.Init)

        // Waits for a post and an Idle load together, so the state checked is the one after the
        // load has finished.
        val state = await({ store.currentState }, { it.post != null && it.postLoadingState == SimpleLoadingState.Idle })
        assertEquals(ContentId.PostId("p1"), state.post!!.id)
        assertEquals(ViewState.Details, state.screenLevel)
        assertEquals(app.comment2.ResourceItem.Post("p1"), state.commentableEntityIdentifier)
    }

    @Test
    fun `a failed sync is the load's error, and no post is shown`() {
        // The sync answers a 404 error item, and storedPosts stays null.
        val store = store(sync(Result.Error(ErrorItem(404, "Post not found", null))))

        store.dispatch(PostAction.Init)

        val state = await({ store.currentState }, { it.postLoadingState is SimpleLoadingState.Error })
        // The error item's message becomes the load error's text.
        assertEquals("Post not found", (state.postLoadingState as SimpleLoadingState.Error).errorMessage.text)
        assertEquals(null, state.post)
    }

    @Test
    fun `a failed download stays until its own error is handled`() {
        // A sync that succeeds, so only the download path can put an error into the state.
        val store = store(sync(Result.Success.success))
        val failed = ErrorMessage.fromResource(resources.R.string.post_details_error_title)
        // dispatchShared delivers the download failure as a shared event instead of a PostAction.
        store.dispatchShared(DownloadEvent.OnFailed(failed))
        await({ store.currentState.downloadLoadingState }, { it == LoadState.Error(failed) })

        // A different message does not match the download error, so that error is expected to
        // stay.
        store.dispatch(PostAction.OnErrorHandled(ErrorMessage.fromResource(resources.R.string.comment_error_no_session)))
        // With { true }, await returns the first value it reads, which is then checked to be
        // unchanged.
        assertEquals(LoadState.Error(failed), await({ store.currentState.downloadLoadingState }, { true }))
        store.dispatch(PostAction.OnErrorHandled(failed))

        // Handling the matching message returns the download state to Idle.
        await({ store.currentState.downloadLoadingState }, { it == LoadState.Idle })
    }
}
