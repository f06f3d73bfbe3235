/*
 * Builds the content details screen under Robolectric on a local HTTP server from BackendServer, a
 * real app database and hand-assembled repositories, then checks what the screen shows and which
 * activities it starts. The fields build the shared collaborators once per test instance.
 * viewModel() assembles a ContentViewModel from them, Screen exposes that factory and the
 * fragment's injected members through ViewModelGraph, and open() installs Screen as the
 * application's injector before launching ContentDetailsActivity. Each test first stores an
 * instance and puts JSON for a content path on the server, then opens the screen and waits with
 * await for the asynchronous load.
 */
package com.calvinor.android.features.content.screen.details

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
import app.auth.OrganizationToken
import app.base.InjectingApplication
import app.comment2.CommentRepository
import app.comment2.CommentService
import app.comment2.CommentsResult
import app.comment2.ResourceItem
import app.community.di.CommunityDataModule
import app.content11.ContentStore
import app.content2.ContentRepository
import app.content3.ContentDetailsActivityBinder
import app.content3.ContentDetailsFragmentBinder
import app.content3.ContentDetailsFragmentInjector
import app.content3.ContentDetailsInjector
import app.content3.ContentViewModel
import app.content5.ContentIdentifier
import app.api.LoginClient
import app.api.LoginClientProvider
import app.api.ResultCall
import app.cookies.CookieRepository
import app.session.cookies.CookieStorage
import app.session.cookies.RemoteCookieSource
import com.calvinor.android.http.model.MoshiConfig
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import retrofit2.converter.moshi.MoshiConverterFactory
import app.database4.DatabaseFactory
import app.di2.AppModule
import app.feed.di.GarriVioFactory
import app.helpers.EnglishLanguages
import app.helpers.HostApiClient
import app.helpers.InMemoryNotificationCentre
import app.helpers.NoLearningLinks
import app.helpers.NoLinks
import app.helpers.PlainDates
import app.helpers.RecordingLogManager
import app.helpers.ScreenRecorder
import app.helpers.TestUserNames
import app.helpers.UnconfinedDispatchers
import app.helpers.ViewModelGraph
import app.helpers.activityGraph
import app.helpers.await
import app.helpers.notificationUseCases
import app.helpers.put
import app.helpers.systemNotifications
import app.helpers.unused
import app.pixelperfect.PixelPerfectViewModel
import app.effect.TeachOnMarsUseCase
import api.client.OrganizationTokenProvider
import android.webkit.CookieManager
import webview.PixelPerfectWebView
import app.instance2.Instance
import app.links.SystemTimeProvider
import app.markdown.MarkdownRenderer
import app.media3.FileUploadRepositoryImpl
import app.media3.TextTransform
import app.microapp.MicroAppRenderer
import app.notification.NotificationRemoteDataSource
import app.reactions.AvailableReactionsProvider
import app.user3.UserSimpleWriter
import app.embedded.MicroApp
import com.calvinor.android.widget.StatefulNestedScrollView
import com.calvinor.android.features.contentlegacy.SaveContentCommentActivity
import com.calvinor.android.features.user.directory.ui.profile.UserProfileDetailsActivity
import com.calvinor.android.features.widget.action.SocialActionView
import org.robolectric.Shadows.shadowOf
import app.account2.HostProvider
import navigation.FavoritesFeature
import navigation.FeatureFlag
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import saveditem.SavedItemRepository
import server.BackendServer
import usecase.DatabaseTaskHandler
import java.lang.reflect.Proxy
import java.util.concurrent.Executor

/**
 * Job 28, reading a content: ContentDetailsActivity adds ContentDetailsFragment, whose ContentViewModel (as the
 * component's view-model map builds it) loads the content through ContentRepository over the content data sources
 * that CommunityDataModule builds: RemoteContentRepository on the back-end stand-in and LocalContentRepository on the
 * app's database, with the app's web view (PixelPerfectWebView). A content that the back end holds shows its title,
 * and its comment action opens the content's comment editor (job 29); one that it doesn't hold (404, NotFound) shows the screen's error state.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = InjectingApplication::class)
class ContentDetailsActivityTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Port 0 lets the server choose a free port, so every URL below is read from baseUrl() instead
     * of being fixed.
     */
    private val backend = BackendServer.start(0)
    private val host = HostApiClient(context).also {
        // The organization token is created with the server's base URL as its first value, next to
        // fixed ids and token strings.
        it.tokens.setOrganizationToken(OrganizationToken(backend.baseUrl(), null, null, "o1", "Org One", "org-one", "refresh-1", "token-1"))
    }
    private val sources = InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner(), InMemoryOwnerSources.sampleToken())
    private val database = DatabaseFactory.createAppDatabase(DatabaseFactory.createAndroidDriver(context))
    private val instances = AppModule().provideInstanceDataSource(UnconfinedDispatchers, database)
    /**
     * An identity transform: every string given to media comes back unchanged.
     */
    private val media = TextTransform { it }
    private val data = CommunityDataModule()
    /**
     * A dynamic proxy that answers every ContentStore call with null; a method with a primitive
     * return type would fail on that null, so only paths that avoid such methods can use it.
     */
    private val pages = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ContentStore::class.java)) { _, _, _ -> null } as ContentStore

    /** The comments' back end answers no comments: they are job 29's. */
    private val comments = object : CommentService by unused<CommentService>() {
        // Any fetch returns a Success with empty lists, whatever the arguments; every other
        // CommentService member is delegated to unused().
        override suspend fun fetchComments(
            resource: ResourceItem?, contentId: String?, cursor: String?, sortOrder: String?, maxResults: Int?,
            language: String?, withReplies: Boolean?, fields: List<*>?,
        ): CommentsResult = CommentsResult.Success(emptyList(), emptyList(), null, false)
    }

    /**
     * Shared by viewModel() and the web part's view model, so both read contents through one
     * repository over the same database.
     */
    private val contents = ContentRepository(
        data.provideUserRepository(host.client, UnconfinedDispatchers, instances, TestUserNames, media, RecordingLogManager()),
        data.provideBlockRepository(UnconfinedDispatchers, database, media),
        UserSimpleWriter(database, unused()), instances, pages, unused(), host.hosts, unused(), UnconfinedDispatchers,
    )
    private val owner = OwnerUseCase(UnconfinedDispatchers, sources.owners, sources.tokens, unused(), unused())

    /** The session cookie as the component's CookieRepository keeps it, fetched from the back-end stand-in. */
    private val cookies = CookieRepository(
        CookieStorage(host.preferences),
        RemoteCookieSource(
            UnconfinedDispatchers,
            object : LoginClientProvider {
                // A new LoginClient is built on each get(); the base URL gets a trailing slash
                // because Retrofit resolves relative paths against a base URL that ends in one.
                override fun get() = LoginClient(
                    "${backend.baseUrl()}/".toHttpUrl(), listOf(MoshiConverterFactory.create(MoshiConfig.CALVINOR_MOSHI)),
                    listOf(ResultCall.Factory()), OkHttpClient(),
                )
            },
            RecordingLogManager(),
            object : HostProvider by host.hosts {
                // Everything else is delegated to host.hosts; only the cookie domain is replaced,
                // by the server's base URL.
                override fun getCookieDomain() = backend.baseUrl()
            },
        ),
        host.preferences,
    )
    private val features = object : FavoritesFeature {
        // Every feature flag reads as disabled.
        override suspend fun isEnabled(featureFlag: FeatureFlag) = false
    }
    private val learning = object : TeachOnMarsUseCase {
        // Matches no URL and resolves none to a link, so no route takes this use case's path.
        override fun matches(urlOrRoute: String) = false
        override suspend fun resolve(accessToken: OrganizationToken, urlOrRoute: String): String? = null
        override fun isTeachOnMarsUrl(url: String) = false
    }

    /** The app's web view that shows the content's body, as the component's data-source factory hands it in. */
    private val page = PixelPerfectWebView(UnconfinedDispatchers, CookieManager.getInstance(), learning, host.hosts)

    /** The content's web part, as the component's assisted factory builds its view model. */
    private val webPart = object : PixelPerfectViewModel.AssistedFactory {
        // The Executor and DatabaseTaskHandler run their work inline on the calling thread, so the
        // view model's work finishes before control returns. The lambda { value, _ -> value }
        // hands back its first argument, and z passes straight through.
        override fun create(inputData: kotlinx.coroutines.flow.Flow<app.search.SearchActions>, outputData: app.flow.SolroBexFlow, z: Boolean) =
            PixelPerfectViewModel(
                Executor { it.run() }, inputData, outputData, z, owner,
                FileUploadRepositoryImpl(unused(), unused(), unused(), DatabaseTaskHandler { it.run() }), cookies, contents,
                learning, OrganizationTokenProvider { null }, media, { value, _ -> value }, EnglishLanguages, NoLinks,
                page, features,
            )
    }

    @After
    fun stop() = backend.stop()

    private fun viewModel(): ContentViewModel {
        // Each call builds new comment and notification sources, while contents, cookies, owner
        // and the database stay shared at class level.
        val commentStore = GarriVioFactory().createLocalFeedSource(UnconfinedDispatchers, database, unused(), unused(), unused())
        val notifications = NotificationRemoteDataSource(host.client, context, EnglishLanguages, TestUserNames, NoLearningLinks)
        // Passing Executor { it.run() } again keeps the view model's posted work on the test
        // thread.
        return ContentViewModel(
            contents,
            CommentRepository(comments, commentStore, UserSimpleWriter(database, unused()), pages, unused(), UnconfinedDispatchers),
            notificationUseCases(context, sources.owners, notifications, InMemoryNotificationCentre(), Executor { it.run() }),
            systemNotifications(context, sources.owners),
            SavedItemRepository(UnconfinedDispatchers, sources.owners, unused(), unused()),
            owner,
            unused(),
            FileUploadRepositoryImpl(unused(), unused(), unused(), DatabaseTaskHandler { it.run() }),
            cookies,
            unused(), ScreenRecorder(), EnglishLanguages, NoLinks, media, PlainDates,
            MarkdownRenderer(context, null, unused()),
            features,
            AvailableReactionsProvider(features),
            Executor { it.run() },
        )
    }

    /** The graph down to the screen's injectors and its view-model map, as the component builds them. */
    inner class Screen : ViewModelGraph(mapOf(ContentViewModel::class.java to { viewModel() })),
        ContentDetailsInjector, ContentDetailsFragmentInjector {
        override fun inject(a: ContentDetailsActivity) = ContentDetailsActivityBinder.injectController(a, app.links.CalviNorIntents())
        // The argument tells what each member gets, not the method name: injectRouter receives the
        // web part factory, injectLogger a MicroAppRenderer with an empty app map, and
        // injectRepository the hosts.
        override fun inject(f: ContentDetailsFragment) {
            ContentDetailsFragmentBinder.injectEventBus(f, SystemTimeProvider())
            ContentDetailsFragmentBinder.injectNavigator(f, unused())
            ContentDetailsFragmentBinder.injectRouter(f, webPart)
            ContentDetailsFragmentBinder.injectPermissions(f, TestUserNames)
            ContentDetailsFragmentBinder.injectTracker(f, NoLinks)
            ContentDetailsFragmentBinder.injectLogger(f, MicroAppRenderer(MicroApp(emptyMap())))
            ContentDetailsFragmentBinder.injectRepository(f, host.hosts)
            ContentDetailsFragmentBinder.injectSettings(f, EnglishLanguages)
            ContentDetailsFragmentBinder.injectImageLoader(f, unused())
            ContentDetailsFragmentBinder.injectDispatcher(f, app.links.CalviNorIntents())
        }
    }

    private fun open(id: String): ContentDetailsFragment {
        (context as InjectingApplication).injector = activityGraph { Screen() }
        val intent = ContentDetailsActivity.createIntent(context, ContentIdentifier.ById(id))
        val activity = Robolectric.buildActivity(ContentDetailsActivity::class.java, intent).setup().get()
        // The fragment is looked up by the tag the activity adds it under, and the cast fails if
        // no such fragment exists.
        return activity.supportFragmentManager.findFragmentByTag("frag:contentDetails") as ContentDetailsFragment
    }

    @Test
    fun aStoredContentShowsItsTitleAndOpensTheCommentEditorAndOneTheBackEndDoesNotHoldShowsTheError() {
        // The content's JSON names instance i1, which is saved here before the screen opens.
        instances.saveInstances(listOf(Instance("i1", "News", "news")))
        // The server answers this path with the JSON below; hasCommentWidget and the enabled
        // comments widget in the template give the screen the action widget used further on.
        backend.put("/v1/content/items/c1", """{"id":"c1","type":"news","instance":"i1","title":{"en":"Welcome aboard"},"hasCommentWidget":true,
            "template":{"components":[{"type":"widget","widgetType":"comments","properties":{"isEnabled":true}}]}}""")

        val fragment = open("c1")
        val shown = fragment.requireView()
        // The title loads asynchronously, so await polls the toolbar until its text is no longer
        // empty and returns that text.
        assertEquals("Welcome aboard", await({ shown.requireViewById<TextView>(base.R.id.toolbar_title).text.toString() }) { it.isNotEmpty() })
        // The comment action opens the content's comment editor (job 29) on this content and its instance.
        val actions = shown.requireViewById<SocialActionView>(base.R.id.action_widget)
        // Calls the listener directly instead of clicking; the !! fails if the screen never set
        // one.
        actions.onClickListener!!.onComment(actions)
        // nextStartedActivity takes the next started intent off Robolectric's queue, so it stays
        // null until the fragment starts one.
        val editor = await({ shadowOf(fragment.requireActivity()).nextStartedActivity }) { it != null }
        assertEquals(SaveContentCommentActivity::class.java.name, editor.component!!.className)
        assertEquals("i1", editor.getStringExtra("com.calvinor.android.extra.INSTANCE_ID"))

        // No JSON is put for c2, so the server answers its request with a 404.
        val missing = open("c2").requireView()
        // A 404 is NotFound: the screen leaves its loading state (4) for the error state (3).
        assertEquals(3, await({ missing.requireViewById<StatefulNestedScrollView>(base.R.id.stateful_view).state }) { it == 3 })
    }

    /** The first view under [view] that shows [text]. */
    private fun showing(view: View, text: String): View? = when {
        // A TextView whose text differs yields null here and ends that branch.
        view is TextView && view.text.toString() == text -> view
        // Children are searched depth first in index order, so the first match in layout order
        // wins.
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { showing(view.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun theScreensDestinationsOpenTheirScreensTheAuthorsProfileAndAnOutsideLinkOnceConfirmed() {
        instances.saveInstances(listOf(Instance("i1", "News", "news")))
        // authorDetails gives the id and name the test taps and checks, and the template holds
        // only a meta widget that carries the author field.
        backend.put("/v1/content/items/c1", """{"id":"c1","type":"news","instance":"i1","title":{"en":"Welcome aboard"},
            "authorDetails":{"id":"u7","fullName":"Ann Lee"},
            "template":{"components":[{"type":"widget","widgetType":"meta","properties":{"fields":{"notPresentFields":[{"name":"author","value":true}]}}}]}}""")
        val fragment = open("c1")
        // Polls the fragment's view tree until a view showing the author's name appears, then taps
        // it, which should start the profile screen for u7.
        await({ showing(fragment.requireView(), "Ann Lee") }) { it != null }!!.performClick()
        val profile = await({ shadowOf(fragment.requireActivity()).nextStartedActivity }) { it != null }
        assertEquals(UserProfileDetailsActivity::class.java.name, profile.component!!.className)
        assertEquals("u7", profile.getStringExtra("com.calvinor.android.extra.USER_ID"))

        // A content that stands for an outside link asks first; opening it views the link and ends the screen.
        backend.put("/v1/content/items/c3", """{"id":"c3","type":"news","instance":"i1","title":{"en":"Elsewhere"},"link":{"en":"https://example.org/a"}}""")
        val redirect = open("c3").requireActivity()
        // The dialog appears asynchronously, so it is looked up by tag until its view exists; the
        // nullable cast yields null until then.
        val dialog = await({ redirect.supportFragmentManager.findFragmentByTag("frag:externalContent") as ExternalContentDialogFragment? }) { it?.view != null }
        dialog!!.requireView().requireViewById<View>(com.calvinor.android.R.id.external_content_open).performClick()
        val link = await({ shadowOf(redirect).nextStartedActivity }) { it != null }
        // Comparing the two pairs checks action and data in one assertion and reports both on
        // failure.
        assertEquals(Intent.ACTION_VIEW to "https://example.org/a", link.action to link.dataString)
        assertTrue(redirect.isFinishing)
    }
}
