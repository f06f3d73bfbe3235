/*
 * Runs whole screens of CalviNorApplication under Robolectric against a BackendServer started
 * afresh for each test. Each test either stores a session with keepSession or signs in through the
 * lazy e-mail home. It then reaches search, saved items or history by triggering toolbar items and
 * menu rows. Every started activity is taken from the shadow's next started intent and built with
 * open, which records it for teardown. Data is put on the server before the screen that loads it
 * opens, and checks wait on Compose texts because loading is asynchronous.
 */
package search

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.recyclerview.widget.RecyclerView
import app.customer.ExploreFeature
import app.customer.MobileConfiguration
import app.di3.ViewIds
import app.feature3.RemoteDataSource
import app.helpers.await
import app.helpers.bound
import app.helpers.composeNodes
import app.helpers.composeTexts
import app.helpers.keepSession
import app.helpers.put
import app.helpers.signInByEmail
import app.util3.LocalizedString
import com.calvinor.android.CalviNorApplication
import com.calvinor.android.features.history.screen.main.HistoryActivity
import com.calvinor.android.features.home.HomeActivity
import com.calvinor.android.features.info.AdditionalInfoActivity
import com.calvinor.android.features.savedItems.screen.main.SavedItemActivity
import com.calvinor.android.features.search.screen.SearchActivity
import com.calvinor.android.features.space.SpaceDetailsActivity
import device.AndroidKeyStoreProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import server.BackendServer

/**
 * Jobs 48-50 from the start: signed in through the component's own stores, the home toolbar's search lists the
 * people that the back end finds and its empty state; signed in through the e-mail sign-in, the saved items and the
 * history that the More menu of the home opens list the owner's entries, and their empty states on none; a saved
 * community's row opens its space.
 */
@RunWith(RobolectricTestRunner::class)
// A tall screen, so that the history's two days and their three entries all show.
@Config(application = CalviNorApplication::class, qualifiers = "h1000dp")
class SearchFromStartTest {
    companion object {
        @BeforeClass @JvmStatic
        fun device() = AndroidKeyStoreProvider.install()
    }

    private lateinit var backend: BackendServer
    private lateinit var app: CalviNorApplication

    @Before
    fun start() {
        backend = BackendServer.start(0)
        app = RuntimeEnvironment.getApplication() as CalviNorApplication
    }

    /** The screens opened, closed after the test so that no frame of theirs is left pending for the next one. */
    private val opened = mutableListOf<ActivityController<*>>()

    /**
     * The intent is the one a previous screen started, or null for a direct launch; recording the
     * controller lets stop destroy it.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent?): T =
        Robolectric.buildActivity(type, intent).also { opened += it }.setup().get()

    @After
    fun stop() {
        // Reversed, so the screen opened last is destroyed first.
        opened.reversed().forEach { it.pause().stop().destroy() }
        // Runs out every queued main-looper task, so nothing the destroyed screens posted is left
        // for the next test.
        shadowOf(Looper.getMainLooper()).runToEndOfTasks()
        backend.stop()
    }

    /**
     * Waits up to ten seconds until every given text is among the Compose texts, and returns the
     * texts shown, which the history test indexes into.
     */
    private fun Activity.shows(vararg texts: String) = await(10_000, { composeTexts() }) { shown -> texts.all { it in shown } }

    /** The home that the e-mail sign-in opens, once signed in. */
    private val home by lazy { app.signInByEmail(backend).also { opened += it }.get() }

    /** The More menu that the home's toolbar avatar opens, its row titled [title] tapped: the screen that it opens. */
    private inline fun <reified T : Activity> fromMoreMenu(title: String): T {
        val toolbar = home.requireViewById<Toolbar>(ViewIds.TOOLBAR)
        // The item is only triggered once it is present and visible.
        await({ toolbar.menu.findItem(ViewIds.ADDITIONAL_INFO_MENU_ITEM) }) { it?.isVisible == true }
        toolbar.menu.performIdentifierAction(ViewIds.ADDITIONAL_INFO_MENU_ITEM, 0)
        val menu = open(AdditionalInfoActivity::class.java, shadowOf(home).nextStartedActivity)
        val rows = menu.requireViewById<RecyclerView>(com.calvinor.android.R.id.connected_features)
        // Only laid-out child views are searched, so polling repeats until a row with the title is
        // there.
        await({ (0 until rows.childCount).map(rows::getChildAt).firstOrNull { it.findViewById<TextView?>(ViewIds.infoItemTitle)?.text == title } }) { it != null }!!
            .performClick()
        // The row's click starts the next screen, so the menu's shadow is polled until a started
        // intent appears.
        return open(T::class.java, await({ shadowOf(menu).nextStartedActivity }) { it != null })
    }

    private fun user(id: String, name: String) = backend.put("/v1/omnisearch/items/$id", """{"user":{"id":"$id","fullName":"$name"}}""")

    @Test
    fun theToolbarsSearchListsThePeopleFoundAndShowsItsEmptyState() {
        // Stores a session for this server instead of signing in, so the home opens already signed
        // in.
        app.keepSession(backend.baseUrl())
        user("u1", "Kofi Annan")
        user("u2", "Kofi Kingston")
        user("u3", "Ada Lovelace")
        // The organisation's mobile configuration, as the sign-in's sync keeps it in the component's store.
        (app.bound("mobileConfigurationLocalDataSourceProvider") as RemoteDataSource).saveItems("o1", "a1", listOf(
            MobileConfiguration("mc1", "Main", 1, listOf(ExploreFeature.NewsFeature("news", LocalizedString("en", "News", null))), null, null, null)))
        val home = open(HomeActivity::class.java, null)
        val toolbar = home.requireViewById<Toolbar>(ViewIds.TOOLBAR)
        await({ toolbar.menu.findItem(ViewIds.SEARCH_MENU_ITEM) }) { it?.isVisible == true }
        toolbar.menu.performIdentifierAction(ViewIds.SEARCH_MENU_ITEM, 0)
        val search = open(SearchActivity::class.java, shadowOf(home).nextStartedActivity)

        // The search field is the first Compose node that accepts SetText.
        fun field() = search.composeNodes().firstOrNull { SemanticsActions.SetText in it.config }
        fun searchFor(text: String) {
            // Sets the text, then waits until the field shows it before firing the IME action, so
            // the search runs on the new text.
            await(10_000, { field() }) { it != null }!!.config[SemanticsActions.SetText].action!!(AnnotatedString(text))
            await({ field() }) { it?.config?.getOrNull(SemanticsProperties.EditableText)?.text == text }!!.config[SemanticsActions.OnImeAction].action!!()
        }
        searchFor("kof")
        // Only the two users whose names contain kof are expected.
        search.shows("Kofi Annan", "Kofi Kingston")
        searchFor("zzz")
        // A text that matches no user shows the empty state.
        search.shows("No results")
    }

    /**
     * The saved entry's id is the given id with an s- prefix, while its preview carries the bare
     * id and the title.
     */
    private fun saved(id: String, title: String) = backend.put(
        "/v2/organizations/o1/users/a1/saved-items/s-$id",
        """{"id":"s-$id","resourceType":"community","updatedAt":"2026-01-02T00:00:00Z","resourcePreview":{"id":"$id",""" +
            """"title":{"lang":"en","value":"$title"},"communityPrivacy":"open","siteReference":{"id":"s1",""" +
            """"type":null,"title":{"lang":"en","value":"Site"},"slug":{"lang":"en","value":"site"}}}}""",
    )

    @Test
    fun theMoreMenusSavedItemsListTheOwnersItemsAndShowTheirEmptyStateAndACommunitysRowOpensItsSpace() {
        // Opened before any item exists, the list shows its empty state; the second opening, after
        // items are put, lists them.
        fromMoreMenu<SavedItemActivity>("Saved items").shows("You have no saved items")
        saved("c1", "Gardening club")
        saved("c2", "Chess club")
        val list = fromMoreMenu<SavedItemActivity>("Saved items").also { it.shows("Gardening club", "Chess club") }
        // The title's own node may not be clickable, so the walk goes up its parents to the first
        // node with OnClick.
        val row = list.composeNodes().first { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Chess club" } }
        generateSequence(row) { it.parent }.first { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!()
        val space = await({ shadowOf(list).nextStartedActivity }) { it != null }
        // The space screen gets the community's id c2, not the saved item's s-c2.
        assertEquals(SpaceDetailsActivity::class.java.name to "c2", space.component!!.className to space.getStringExtra("com.calvinor.android.extra.SPACE_ID"))
    }

    private fun viewed(id: String, title: String, day: String) = backend.put(
        "/v2/organizations/o1/users/a1/history/items/$id",
        """{"id":"h-$id","resourceType":"community","updatedAt":"${day}T10:00:00Z","resourcePreview":{"id":"$id",""" +
            """"title":{"lang":"en","value":"$title"},"communityPrivacy":"open","siteReference":{"id":"s1",""" +
            """"type":null,"title":{"lang":"en","value":"Site"},"slug":{"lang":"en","value":"site"}}}}""",
    )

    @Test
    fun theMoreMenusHistoryListsTheViewedEntriesUnderTheirDayAndShowsItsEmptyState() {
        fromMoreMenu<HistoryActivity>("History").shows("You have not viewed anything yet")
        viewed("c1", "Gardening club", "2026-01-03")
        viewed("c2", "Chess club", "2026-01-03")
        viewed("c3", "Book club", "2026-01-02")
        val shown = fromMoreMenu<HistoryActivity>("History").shows("Gardening club", "Chess club", "Book club")
        // The labels' indices must already be ascending, so the later day's header comes first
        // with its two entries, then the earlier day's header with its one.
        assertEquals(listOf("January 3", "Gardening club", "Chess club", "January 2", "Book club").map(shown::indexOf).sorted(),
            listOf("January 3", "Gardening club", "Chess club", "January 2", "Book club").map(shown::indexOf))
    }
}
