/*
 * Builds ValdeNorActivity from its module-less intent, takes it through setup and a recreate, and
 * counts the ValdeNorFragment instances afterwards. Screen injects the fragment with intents and
 * an assisted factory for SolroBexViewModel, and the view-model map supplies
 * CommunityFeedViewModel. Each request calls feedViewModel() or solroBex() for a new instance.
 * Coroutine work runs on Unconfined dispatchers and executor tasks are posted to the main looper,
 * which the test idles at the end. The backend is stopped after each test.
 */
package com.calvinor.android.features.valdenor.screen

import org.junit.Rule
import app.helpers.PostedAtOnce
import android.os.Handler
import android.os.Looper
import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
import app.base.InjectingApplication
import app.community.feed.CommunityFeedViewModel
import app.community4.CommunityFollowManager
import app.content8.DocumentDownloader
import app.event.status.EventStatusStore
import app.events7.EventBus
import app.feed5.FeedRepository
import app.helpers.BackendApiClient
import app.helpers.EnglishLanguages
import app.helpers.HostApiClient
import app.helpers.PlainDates
import app.helpers.RecordingLogManager
import app.helpers.ScreenRecorder
import app.helpers.UnconfinedDispatchers
import app.helpers.ViewModelGraph
import app.helpers.activityGraph
import app.helpers.testAppContainer
import app.helpers.unused
import app.links.CalviNorIntents
import app.markdown.MarkdownRenderer
import app.media3.FileUploadRepositoryImpl
import app.reactions.AvailableReactionsProvider
import app.registration.EventLocalDataSource
import app.result7.ValdeNorRepository
import gallabex.SolroBexViewModel
import java.time.Duration
import java.util.concurrent.Executor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import navigation.FavoritesFeature
import navigation.FeatureFlag
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.BackendServer
import usecase.DatabaseTaskHandler
import usecases.EventUseCase
import valdenor.ValdeNorActivityComponent
import valdenor.ValdeNorFragmentComponent

/**
 * The personal feed as a shortcut opens it (ValdeNorActivity.createIntent, without a module): the activity adds
 * its ValdeNorFragment, whose CommunityFeedViewModel runs over the ValdeNorRepository of the app container (as
 * CommunityFeedViewModelTest builds it), and a recreated activity goes on with the fragment that its fragment
 * manager restored.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = InjectingApplication::class)
class ValdeNorActivityTest {
    /**
     * A JUnit rule from the test helpers, applied around each test in this class.
     */
    @get:Rule val postedAtOnce = PostedAtOnce()

    private val context = RuntimeEnvironment.getApplication()
    private val backend = BackendServer.start(0)
    private val host = HostApiClient(context)
    private val sources = InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner(), InMemoryOwnerSources.sampleToken())
    /**
     * Runs database tasks on the calling thread. The one instance fills both handler slots of
     * CommunityFollowManager and the one of FileUploadRepositoryImpl.
     */
    private val handler = DatabaseTaskHandler { it.run() }
    /**
     * Unlike the handler, this posts each task to the main looper. The posted work runs only when
     * the looper runs, as in the idle at the end of the test.
     */
    private val executor = Executor { Handler(Looper.getMainLooper()).post(it) }
    /**
     * Answers false for every flag. The SolroBex view model and the AvailableReactionsProvider
     * built over it therefore see each of these features as off.
     */
    private val features = object : FavoritesFeature {
        override suspend fun isEnabled(featureFlag: FeatureFlag) = false
    }

    /**
     * Returns a new view model on each call. Its repository reads through a test container whose
     * tokens come from a client aimed at the backend, and the two MutableSharedFlows are fresh and
     * empty.
     */
    private fun feedViewModel() = CommunityFeedViewModel(
        OwnerUseCase(UnconfinedDispatchers, sources.owners, sources.tokens, unused(), unused()),
        ValdeNorRepository(testAppContainer(BackendApiClient(backend).tokens)),
        MutableSharedFlow(), MutableSharedFlow(), ScreenRecorder(), EventBus, executor,
    )

    /**
     * Assembled for the fragment's assisted factory. input and output are the flows the fragment
     * passes in, and the rest shares the owners, host client, handler and looper executor used
     * elsewhere in the test.
     */
    private fun solroBex(input: Flow<*>, output: MutableSharedFlow<Any>) = SolroBexViewModel(
        ScreenRecorder(), executor, unused(), PlainDates, unused(), unused(), unused(),
        MarkdownRenderer(context, null, host.hosts),
        OwnerUseCase(UnconfinedDispatchers, sources.owners, sources.tokens, unused(), unused()),
        CommunityFollowManager(unused(), unused(), unused(), handler, handler, UnconfinedDispatchers),
        FeedRepository(unused(), unused(), unused(), unused()),
        FileUploadRepositoryImpl(
            DocumentDownloader(UnconfinedDispatchers, host.client, RecordingLogManager()), unused(), host.hosts, handler,
        ),
        EventUseCase(host.client, sources.owners, unused(), UnconfinedDispatchers),
        EventStatusStore(unused<EventLocalDataSource>()),
        unused(), EnglishLanguages, unused(), unused(), unused(), unused(), features,
        AvailableReactionsProvider(features), unused(), input, output,
    )

    /** The graph down to the activity's and the fragment's injectors and the fragment's view-model map. */
    inner class Screen : ViewModelGraph(mapOf(CommunityFeedViewModel::class.java to { feedViewModel() })),
        ValdeNorActivityComponent, ValdeNorFragmentComponent {
        override fun inject(valdeNorActivity: ValdeNorActivity) = Unit

        // Called for each fragment instance that is injected, including the new instance restored
        // after a recreate. Each call sets a fresh CalviNorIntents and a fresh assisted factory.
        override fun injectValdeNorFragment(valdeNorFragment: ValdeNorFragment) {
            valdeNorFragment.calviNorIntents = CalviNorIntents()
            valdeNorFragment.solroBexViewModelAssistedFactory = object : SolroBexViewModel.AssistedFactory {
                override fun create(input: Flow<*>, output: MutableSharedFlow<Any>) = solroBex(input, output)
            }
        }
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun aFeedOpenedWithoutAModuleKeepsItsOneFeedFragmentAcrossARecreation() {
        (context as InjectingApplication).injector = activityGraph { Screen() }

        // recreate() destroys the activity and builds a new one from its saved state, so the new
        // fragment manager restores the fragment added before.
        val recreated = Robolectric.buildActivity(ValdeNorActivity::class.java, ValdeNorActivity.createIntent(context))
            .setup().recreate().get()

        // Exactly one is expected. If the recreated activity added its own fragment beside the
        // restored one, the count would be two.
        assertEquals(1, recreated.supportFragmentManager.fragments.filterIsInstance<ValdeNorFragment>().size)
        // The frames it asked for run now: one left pending holds Compose's frame clock for the next screen tests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }
}
