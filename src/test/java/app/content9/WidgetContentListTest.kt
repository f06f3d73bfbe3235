/*
 * Assembles the legacy widget list screens on working collaborators. ContentStoreImpl,
 * ContentRepository and a user list syncer talk to a BackendServer, database tasks run on the
 * calling thread, and a Screen graph set as the application's injector hands each fragment its
 * fields. The first test stores page-1 with its widgets through fetchContent before any screen
 * opens, because each screen is started only with a page id and a widget id. Each activity is then
 * started from its createIntent and polled with await over its visible text until the expected
 * text appears. The second test checks only the up target.
 */
package app.content9

import app.helpers.ScreenRecorder
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.account2.InMemoryOwnerSources
import app.auth.OrganizationToken
import app.base.InjectingApplication
import app.content11.ContentStoreImpl
import app.content5.ContentIdentifier
import app.content8.AttachmentUploader
import app.features.legacy.WidgetContentListActivityInjector
import app.features.legacy.WidgetContentListFragmentInjector
import app.features.legacy.WidgetLinkListActivityInjector
import app.features.legacy.WidgetLinkListFragmentInjector
import app.features.legacy.WidgetUserListActivityInjector
import app.features.legacy.WidgetUserListFragmentInjector
import app.feature3.SocialSharingRepository
import app.helpers.EnglishLanguages
import app.helpers.HostApiClient
import app.helpers.ViewModelGraph
import app.helpers.activityGraph
import app.helpers.await
import app.helpers.put
import app.helpers.unused
import app.links.CalviNorIntents
import app.links.SystemTimeProvider
import app.media3.TextTransform
import app.message.ProfilePictureUrlBuilder
import app.sync2.DefaultRefreshResolver
import coil.ImageLoader
import com.calvinor.android.features.content.screen.details.ContentDetailsActivity
import com.calvinor.android.features.contentlegacy.PrivateEvent
import com.calvinor.android.features.contentlegacy.WidgetContentListActivity
import com.calvinor.android.features.contentlegacy.WidgetContentListFragment
import com.calvinor.android.features.contentlegacy.SecuredRepository
import com.calvinor.android.features.contentlegacy.WidgetContentListFragmentInjector as Fields
import com.calvinor.android.features.contentlegacy.WidgetLinkListActivity
import com.calvinor.android.features.contentlegacy.WidgetLinkListFragment
import com.calvinor.android.features.contentlegacy.WidgetLinkListFragmentInjector as LinkFields
import com.calvinor.android.features.contentlegacy.UserListViewModel
import com.calvinor.android.features.contentlegacy.WidgetUserListActivity
import com.calvinor.android.features.contentlegacy.WidgetUserListFragment
import com.calvinor.android.features.contentlegacy.WidgetUserListFragmentInjector as UserFields
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import server.BackendServer
import sync.requests.UserListSyncerImpl
import usecase.DatabaseTaskHandler
import usecase.UseCase

/**
 * Job 30, a content widget's list as a content page opens it (WidgetContentListActivity.createIntent): the
 * page, fetched and stored with its widgets, holds a widget of picked contents; the screen's view model
 * (PrivateEvent) finds the widget among the stored ones and loads its picks through the repository's
 * content list task (POST /v1/content/list), and the screen shows the widget's title over the contents'
 * cards in the picked order. The page's link widget (WidgetLinkListActivity) shows its links, and its user
 * widget (WidgetUserListActivity) the users it picks, fetched from the back end.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = InjectingApplication::class)
class WidgetContentListTest {
    /**
     * Port 0 gives a free port, and every URL below is built on baseUrl().
     */
    private val backend = BackendServer.start(0)
    private val context = RuntimeEnvironment.getApplication()
    /**
     * The token is set while the client is built, so it is present before any request.
     */
    private val host = HostApiClient(context).also {
        it.tokens.setOrganizationToken(OrganizationToken(backend.baseUrl(), null, null, "o1", "Org One", "org-one", "refresh-1", "token-1"))
    }
    /**
     * A separate in-memory owner and token give the content store a signed-in owner.
     */
    private val session = InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner(), InMemoryOwnerSources.sampleToken())
    /**
     * One clock shared by both refresh resolvers.
     */
    private val clock = SystemTimeProvider()
    private val store = ContentStoreImpl(
        session.owners, host.client, context.contentResolver, context, DefaultRefreshResolver(clock),
        AttachmentUploader(context, unused()), unused(), unused(), unused(), EnglishLanguages, unused(), {},
        clock, unused(), unused(),
    )
    /**
     * Runs each task immediately on the calling thread. It is passed for both task parameters of
     * the repository and for the sharing repository.
     */
    private val inline = DatabaseTaskHandler { it.run() }
    private val repository = ContentRepository(
        store, null, null, null, TextTransform { it }, ProfilePictureUrlBuilder(host.tokens), unused(), inline, inline,
    )
    /**
     * The user list syncer that fetches the picked users for the user widget.
     */
    private val sharing = SocialSharingRepository(
        UserListSyncerImpl(host.client, context, DefaultRefreshResolver(clock), unused(), context.contentResolver, clock),
        ProfilePictureUrlBuilder(host.tokens), unused(), inline,
    )

    /** The graph down to the activity's and the fragment's injectors. */
    inner class Screen : ViewModelGraph(emptyMap()), WidgetContentListActivityInjector,
        WidgetContentListFragmentInjector, WidgetLinkListActivityInjector, WidgetLinkListFragmentInjector,
        WidgetUserListActivityInjector, WidgetUserListFragmentInjector {
        // The activities take nothing from the graph; only their fragments have fields to inject.
        override fun inject(widgetContentListActivity: WidgetContentListActivity) = Unit

        // Fills every field the fragment's injector declares. The content formatter and link
        // resolver come from unused(), and thumbnails pass through an identity TextTransform.
        override fun inject(widgetContentListFragment: WidgetContentListFragment) {
            Fields.injectAnalyticsTracker(widgetContentListFragment, ScreenRecorder())
            Fields.injectContentFormatter(widgetContentListFragment, unused())
            Fields.injectImageLoader(widgetContentListFragment, ImageLoader.Builder(context).build())
            Fields.injectLinkResolver(widgetContentListFragment, unused())
            Fields.injectNavigator(widgetContentListFragment, CalviNorIntents())
            Fields.injectStringResolver(widgetContentListFragment, EnglishLanguages)
            Fields.injectThumbnailLoader(widgetContentListFragment, TextTransform { it })
            // Backed by the shared repository, so the view model reads the page and widgets that
            // fetchContent stored.
            Fields.injectViewModelFactory(widgetContentListFragment, PrivateEvent.ContentViewModel(context, repository, EnglishLanguages))
        }

        override fun inject(widgetLinkListActivity: WidgetLinkListActivity) = Unit

        override fun inject(widgetLinkListFragment: WidgetLinkListFragment) {
            LinkFields.injectAnalyticsTracker(widgetLinkListFragment, ScreenRecorder())
            LinkFields.injectImageLoader(widgetLinkListFragment, ImageLoader.Builder(context).build())
            LinkFields.injectNavigator(widgetLinkListFragment, CalviNorIntents())
            LinkFields.injectStringResolver(widgetLinkListFragment, EnglishLanguages)
            // The link list reads the same repository, so it sees the same stored page.
            LinkFields.injectViewModelFactory(widgetLinkListFragment, SecuredRepository.LinkViewModelFactory(repository))
        }

        override fun inject(widgetUserListActivity: WidgetUserListActivity) = Unit

        override fun inject(widgetUserListFragment: WidgetUserListFragment) {
            UserFields.injectAnalyticsTracker(widgetUserListFragment, ScreenRecorder())
            UserFields.injectStringResolver(widgetUserListFragment, EnglishLanguages)
            // Users come from the sharing repository's syncer, so the picked user is fetched from
            // the server.
            UserFields.injectViewModelFactory(widgetUserListFragment, UserListViewModel.Factory(repository, sharing, context))
        }
    }

    @After
    fun stop() = backend.stop()

    /**
     * A news item in instance i1 with an English title. Only the id and the title vary between
     * calls.
     */
    private fun content(id: String, title: String) =
        """{"id":"$id","type":"news","instance":"i1","title":{"en":"$title"},"likes":2,""" +
            """"publicationDate":"2026-01-02T03:04:05Z","authorDetails":{"id":"u1"}}"""

    /** The texts that the screen shows. */
    private fun texts(view: View): List<String> = when {
        // Views that are gone or invisible add nothing, so only text a user could see is
        // collected.
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        // Children are walked depth-first in child order, so list positions follow the layout. The
        // order check below relies on that.
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun aPagesWidgetsOpenWithTheirPickedContentsInTheirOrderTheirLinksAndTheirPeople() {
        // Page-1 holds three widgets. w1 picks contents b, gone and a in that order, w2 holds one
        // link with no widget title, and w3 picks user u1 with no widget title.
        backend.put(
            "/v1/content/items/page-1",
            """{"id":"page-1","type":"page","instance":"i1","title":{"en":"Welcome"},"template":{"components":[""" +
                """{"id":"w1","type":"widget","widgetType":"content-list","title":{"en":"Our picks"},""" +
                """"properties":{"type":"pick","contents":["b","gone","a"]}},{"id":"w2","type":"widget","widgetType":"links",""" +
                """"properties":{"items":[{"link":{"en":"https://example.com/handbook"},"title":{"en":"Handbook"}}]}},""" +
                """{"id":"w3","type":"widget","widgetType":"user","properties":{"type":"pick","usersIds":["u1"]}}]}}""",
        )
        // No item is put for "gone", the middle pick; only a and b exist on the server.
        backend.put("/v1/content/items/a", content("a", "Title a"))
        backend.put("/v1/content/items/b", content("b", "Title b"))
        backend.put("/v1/user/list/u1", """{"id":"u1","firstName":"Ann","lastName":"Lee"}""")
        // The page as its details screen fetches and stores it, widgets and all, before a widget opens.
        repository.fetchContent(FetchContentUseCase.RequestValues(ContentIdentifier.ById("page-1")), object : UseCase.SimpleCallback<FetchContentUseCase.ResponseValue>() {
            // The result is ignored; only the page and widgets that the fetch stores matter.
            override fun onResult(response: FetchContentUseCase.ResponseValue) = Unit
        })
        (context as InjectingApplication).injector = activityGraph { Screen() }

        // The intent names the page and the widget, w1, whose picks are shown.
        val activity = Robolectric.buildActivity(
            WidgetContentListActivity::class.java,
            WidgetContentListActivity.createIntent(context, "page-1", "w1"),
        ).setup().get()

        // Polls the visible texts until "Title a" is among them, and returns that list.
        val shown = await({ texts(activity.window.decorView) }) { "Title a" in it }
        assertTrue(shown.toString(), "Our picks" in shown)
        // A missing "Title b" has index -1, which falls outside the range, so b must be shown and
        // must come before a, as in the pick order b, gone, a.
        assertTrue(shown.toString(), shown.indexOf("Title b") in 0 until shown.indexOf("Title a"))

        // The page's link widget opens the same way, with its links under the default title.
        val links = Robolectric.buildActivity(
            WidgetLinkListActivity::class.java,
            WidgetLinkListActivity.createIntent(context, "page-1", "w2"),
        ).setup().get()
        // Waits for the link title, then expects the raw URL and the default title "Links", since
        // w2 has no title of its own.
        val linkTexts = await({ texts(links.window.decorView) }) { "Handbook" in it }
        assertTrue(linkTexts.toString(), "https://example.com/handbook" in linkTexts && "Links" in linkTexts)

        // And its user widget, with the picked users fetched (GET /v1/user/list).
        val people = Robolectric.buildActivity(
            WidgetUserListActivity::class.java,
            WidgetUserListActivity.createIntent(context, "page-1", "w3"),
        ).setup().get()
        // "Ann Lee" joins the fetched user's first and last name, and "People" is the default
        // title of a widget without one.
        await({ texts(people.window.decorView) }) { "Ann Lee" in it && "People" in it }
    }

    @Test
    fun upFromAWidgetsListOpenedWithoutAParentBundleLeadsToItsContentsDetails() {
        (context as InjectingApplication).injector = activityGraph { Screen() }

        // Nothing is put or fetched in this test; the activity only needs to be created.
        val activity = Robolectric.buildActivity(
            WidgetContentListActivity::class.java,
            WidgetContentListActivity.createIntent(context, "page-1", "w1"),
        ).setup().get()

        // Started from createIntent with no parent bundle, the activity's up intent points at
        // ContentDetailsActivity.
        assertEquals(ContentDetailsActivity::class.java.name, activity.supportParentActivityIntent?.component?.className)
    }
}
