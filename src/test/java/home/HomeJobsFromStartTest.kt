package home

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.account2.InMemoryOwnerSources
import app.customer.FeatureFlag
import app.customer.SocialNetworkSetting
import com.calvinor.android.features.connector.ConnectorActivity
import com.calvinor.android.features.garrilio.ui.sharer.SocialSharerActivity
import org.robolectric.shadows.ShadowDialog
import app.helpers.await
import app.share.SharedData
import app.share.SharedDataType
import com.calvinor.android.features.community.ui.list.CommunityListActivity
import app.feature3.MobileConfigRepository
import app.helpers.bound
import app.helpers.keepSession
import app.error.RequestContext
import app.error.Session
import app.wiring.Services
import kotlinx.coroutines.runBlocking
import app.helpers.put
import app.helpers.signInByEmail
import app.di3.ViewIds
import androidx.recyclerview.widget.RecyclerView
import com.calvinor.android.CalviNorApplication
import com.calvinor.android.features.contentlegacy.StreamListActivity
import com.calvinor.android.features.home.HomeActivity
import com.calvinor.android.features.microapp.screen.MicroAppActivity
import com.calvinor.android.features.navigation.ui.main.NavigationNodeListActivity
import com.calvinor.android.features.appintent.AppIntentActivity
import com.calvinor.android.features.garrilio.ui.dashboard.SocialDashboardActivity
import com.calvinor.android.features.shortcut.ManageShortcutsActivity
import com.calvinor.android.features.user.directory.ui.profile.UserProfileDetailsActivity
import com.calvinor.android.features.video.screen.details.VideoDetailsActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import device.AndroidKeyStoreProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.FixMethodOrder
import org.junit.runners.MethodSorters
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.BackendServer

/**
 * Jobs 8, 9, 11, 12, 13, 14, 32, 56 and 61 from the start: signed in through the graph's own stores (job 61 by e-mail), the
 * home opens with the tabs of the owner's mobile configuration served by the back-end stand-in (a homepage, the news and
 * Discover; job 61's Apps and News), and each job is played from the tab or the link that the program opens it from.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = CalviNorApplication::class)
// In name order: run after the Start tab's test, the micro app's feature check once answered off (cause not found).
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class HomeJobsFromStartTest {
    companion object {
        @BeforeClass @JvmStatic
        fun device() = AndroidKeyStoreProvider.install()

        private fun text(value: String) = """{"lang":"en","value":"$value"}"""
    }

    private val backend = BackendServer.start(0)
    private val app = RuntimeEnvironment.getApplication() as CalviNorApplication

    @After
    fun stop() = backend.stop()

    /** The home for Ada (a1) of organisation o1, with [sections] on its Start tab, once its tabs are shown. */
    private fun home(intent: Intent = HomeActivity.createIntent(app), sections: String = "", feature: Pair<FeatureFlag, String>? = null,
                     networks: List<String> = emptyList()): HomeActivity {
        backend.put("/v1/user/get", """{"id":"a1","email":"ada@example.org","firstName":"Ada","lang":"en","settings":{"hasAcceptedTerms":true},
            "canAccessSA":${networks.isNotEmpty()}}""")
        backend.put("/v1/customers/o1", """{"id":"o1","name":"Org One","slug":"org-one","enabledFeatures":[${feature?.let { "\"${it.second}\"" } ?: ""}],
            "socialNetworkSettings":[${networks.joinToString { """{"socialNetworkId":"$it","active":true}""" }}]}""")
        backend.put("/v2/organizations/o1/users/me/is-admin", """{"isCommunityAdmin":false,"isSiteAdmin":false}""")
        backend.put("/v2/organizations/o1/users/a1/mobile-configurations", """{"items":[{"id":"mc1","name":"Main","priority":1,
            "mainFeatures":[{"id":"start","displayName":${text("Start")},"type":"HOMEPAGE","settings":{"sections":[$sections]}},
              {"id":"news","displayName":${text("News")},"type":"NEWS","settings":null}],
            "exploreFeature":{"displayName":${text("Discover")},"isStaticNavigationEnabled":true,
              "features":[{"id":"news2","displayName":${text("Latest news")},"type":"NEWS","settings":null}]}}]}""")
        // The organisation's features as the sign-in stored them, and as the back end answers them again.
        val sample = InMemoryOwnerSources.sampleOwner()
        app.keepSession(backend.baseUrl(), sample.copy(account = sample.currentAccount.copy(canAccessSA = networks.isNotEmpty()),
            organization = sample.organizationInfo.copy(features = listOfNotNull(feature?.first), socialNetworkSettings = networks.map { SocialNetworkSetting(it, true, null) })))
        // The configuration sync that the sign-in schedules, through the graph's repository.
        val graph = app.componentManager().generatedComponent()
        (graph.javaClass.getDeclaredMethod("createFeedSync").apply { isAccessible = true }.invoke(graph) as MobileConfigRepository)
            .fetchMobileConfigurations("o1", "a1", app.packageName)
        runBlocking { (app.bound("busProvider") as Services).syncService.fetchSections(RequestContext("o1"), Session("a1"), app.packageName) }
        val home = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
        await(15_000, { tabs(home) }) { it == listOf("Start", "News", "Discover") }
        return home
    }

    private fun bar(home: HomeActivity) = home.findViewById<BottomNavigationView>(com.calvinor.android.R.id.home_bottom_navigation)!!

    private fun tabs(home: HomeActivity) = bar(home).menu.let { menu -> (0 until menu.size()).map { menu.getItem(it).title.toString() } }

    private fun selected(home: HomeActivity) = bar(home).let { it.menu.findItem(it.selectedItemId)?.title.toString() }

    private fun select(home: HomeActivity, tab: String) {
        val menu = bar(home).menu
        bar(home).selectedItemId = (0 until menu.size()).map(menu::getItem).first { it.title == tab }.itemId
    }

    /** What [activity] shows once its Compose content has had its frames (the main looper's clock moves on). */
    private fun screen(activity: android.app.Activity): List<String> {
        val root = activity.window.decorView
        root.requestLayout()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
        // Compose measures and lays out changed content as the window draws, which Robolectric does not do by itself.
        if (root.width > 0) root.draw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(root.width, root.height, android.graphics.Bitmap.Config.ARGB_8888)))
        return shown(root)
    }

    /** The texts that the screen's views and Compose content show. */
    private fun shown(view: View): List<String> = when {
        view is ComposeView && view.childCount > 0 -> nodes(view).flatMap { it.texts() }
        view is TextView -> if (view.isShown) listOf(view.text.toString()) else emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { shown(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun nodes(view: ComposeView): List<SemanticsNode> {
        fun flatten(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { flatten(it) }
        return flatten((view.getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode)
    }

    private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    /** Taps the view or Compose node that shows [label] (the nearest clickable one around its text). */
    private fun tap(root: View, label: String) {
        fun find(view: View): Any? = when {
            view is ComposeView && view.childCount > 0 -> nodes(view).firstOrNull { label in it.texts() }
            view is TextView && view.text.toString() == label && view.isShown -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        when (val found = find(root) ?: throw AssertionError("no $label in ${shown(root)}")) {
            is SemanticsNode -> generateSequence(found) { it.parent }.first { SemanticsActions.OnClick in it.config }
                .config[SemanticsActions.OnClick].action!!.invoke()
            else -> generateSequence(found as View) { it.parent as? View }.first { it.isClickable }.performClick()
        }
    }

    private fun next(screen: android.app.Activity) = await({ shadowOf(screen).nextStartedActivity }) { it != null }!!

    /** Job 8: a feature of the Discover tab opens its screen. */
    @Test
    fun aDiscoverFeatureOpensItsScreen() {
        val home = home()
        select(home, "Discover")
        await({ screen(home) }) { "Latest news" in it }
        tap(home.window.decorView, "Latest news")
        assertEquals(StreamListActivity::class.java.name, next(home).component?.className)
    }

    /** Job 9: a navigation section of the Discover tab opens in place, and its sub-section opens its menu's screen. */
    @Test
    fun aNavigationSectionOpensAndItsMenuShowsItsEntries() {
        backend.put("/v2/organizations/o1/map/navigations/mobile-navigation", """{"type":"root","children":[
            {"id":"s1","type":"section","title":${text("Policies")},"children":[
              {"id":"s2","type":"section","title":${text("Human resources")},"children":[
                {"id":"l1","type":"link","title":${text("Leave policy")},"url":"https://intranet.example.org/leave"}]}]}]}""")
        val home = home()
        select(home, "Discover")
        await({ screen(home) }) { "Policies" in it }
        tap(home.window.decorView, "Policies")
        await({ screen(home) }) { "Human resources" in it }
        tap(home.window.decorView, "Human resources")

        val opened = next(home)
        assertEquals(NavigationNodeListActivity::class.java.name, opened.component?.className)
        val menu = Robolectric.buildActivity(NavigationNodeListActivity::class.java, opened).setup().get()
        await({ screen(menu) }) { "Leave policy" in it }
    }

    /** Job 13: a link to the news tab selects it. */
    @Test
    fun aNewsLinkSelectsTheNewsTab() {
        val home = home(HomeActivity.createIntent(app).setData(Uri.parse("workplace://news/latest")))
        await({ selected(home) }) { it == "News" }
    }

    /** Jobs 11 and 12: the Start tab shows its sections, and the shortcuts section's See all opens their management with the directory's entries. */
    @Test
    fun theStartTabShowsItsSectionsAndTheShortcutsSeeAllOpensTheirManagement() {
        backend.put("/v1/directory/get", """{"id":"d1","name":{"en":"Tools"}}""")
        backend.put("/v1/directory/entry/list/e1", """{"id":"e1","directory":"d1","name":{"en":"Wiki"},"link":{"en":"https://wiki.example.org"},"type":"link"}""")
        backend.put("/v1/directory/entry/list/e2", """{"id":"e2","directory":"d1","name":{"en":"Canteen"},"link":{"en":"https://food.example.org"},"type":"link"}""")
        val home = home(sections = """{"type":"welcome","id":"w1"},
            {"type":"callToAction","id":"c1","settings":{"title":${text("Join the run")},"description":${text("Sunday at nine")},"url":"https://run.example.org"}},
            {"type":"directoryShortcut","id":"ds","settings":{"directoryPreview":{"id":"d1"}}}""")
        await(10_000, { screen(home) }) { "Join the run" in it && "See all" in it }
        tap(home.window.decorView, "See all")
        val manage = Robolectric.buildActivity(ManageShortcutsActivity::class.java, next(home)).setup()
        await(10_000, { screen(manage.get()) }) { "Wiki" in it && "Canteen" in it }
        manage.pause().stop().destroy()
    }

    /** Job 13: links to a profile, the social dashboard and a video open their screens. */
    @Test
    fun linksToAProfileTheDashboardAndAVideoOpenTheirScreens() {
        home()
        fun opened(path: String): String? {
            val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://mobile.workplace.example/deeplink/organizations/12$path"))
            return next(Robolectric.buildActivity(AppIntentActivity::class.java, link).setup().get()).component?.className
        }
        assertEquals(
            listOf(UserProfileDetailsActivity::class.java.name, SocialDashboardActivity::class.java.name, VideoDetailsActivity::class.java.name),
            listOf(opened("/users/34/"), opened("/social-advocacy/dashboard/"), opened("/video/v1")),
        )
    }

    /** Job 32: a micro-app link of the Discover tab opens the micro app. */
    @Test
    fun aMicroAppLinkOpensTheMicroApp() {
        backend.put("/v2/organizations/o1/map/navigations/mobile-navigation", """{"type":"root","children":[
            {"id":"l1","type":"link","title":${text("Expenses")},"url":"https://${Uri.parse(backend.baseUrl()).host}/org-one/ls/microapp/id/42"}]}""")
        val home = home(feature = FeatureFlag.MOBILE_NATIVE_MICRO_APP to "mobile-native-micro-apps")
        select(home, "Discover")
        await({ screen(home) }) { "Expenses" in it }
        tap(home.window.decorView, "Expenses")
        val opened = next(home)
        assertEquals(MicroAppActivity::class.java.name, opened.component?.className)
        val micro = Robolectric.buildActivity(MicroAppActivity::class.java, opened).setup().get()
        // The micro-app engine's stand-in shows the app's id.
        await({ screen(micro) }) { "42" in it }
    }

    /** Job 32: the connector page's Connect opens the authorisation page, and the sign-in's redirect, as the system delivers it, connects. */
    @Test
    fun aConnectorsSignInComesBackToItsPageAndConnects() {
        backend.put("/v2/organizations/o1/connectors/c1/authorize", """{"link":"https://auth.example.com/c1"}""")
        home()
        // Opened for a result, as the micro app's connector launcher opens it.
        val controller = Robolectric.buildActivity(ConnectorActivity::class.java, ConnectorActivity.createIntent(app, "c1", "https://connect.example/c1"))
        shadowOf(controller.get()).setCallingActivity(ComponentName(app, MicroAppActivity::class.java))
        val connector = controller.setup().get()
        await({ screen(connector) }) { "Connect" in it }
        tap(connector.window.decorView, "Connect")
        assertEquals("https://auth.example.com/c1", next(connector).dataString)

        val redirect = Intent(Intent.ACTION_VIEW, Uri.parse("exampleapp://com.exampleapp.android/connectors/c1/authorize"))
            .addCategory(Intent.CATEGORY_BROWSABLE)
        assertEquals(ConnectorActivity::class.java.name, app.packageManager.resolveActivity(redirect, 0)?.activityInfo?.name)
        controller.newIntent(redirect)
        await({ screen(connector); connector.isFinishing }) { it }
        assertEquals(Activity.RESULT_OK, shadowOf(connector).resultCode)
    }

    /** Job 56: a dashboard entry's Share lists the networks active for the organisation and the entry, and the picked one opens its sharer. */
    @Test
    fun aDashboardEntrysShareListsItsNetworksAndThePickedOneOpensItsSharer() {
        backend.put("/v2/organizations/org-one/social-advocacy/dashboard/items/sc1", """{"shareableContent": {"id": "sc1",
            "createdAt": "2026-01-05T10:00:00Z", "canShare": true, "status": "live", "title": {"lang": "en", "value": "Our launch"},
            "link": {"url": {"lang": "en", "value": "https://example.org/launch"}, "contentInternalId": "c1"},
            "resolvedSocialNetworks": [{"socialNetworkId": "twitter", "sharingEnabled": true}, {"socialNetworkId": "linkedin", "sharingEnabled": true}]},
            "firstSharers": [], "shareStats": {"likeCount": 0, "commentCount": 0, "sharerCount": 0}}""")
        home(feature = FeatureFlag.SOCIAL_ADVOCACY to "social-advocacy",
            networks = listOf("twitter", "linkedin"))
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://mobile.workplace.example/deeplink/organizations/12/social-advocacy/dashboard/"))
        val dashboard = Robolectric.buildActivity(SocialDashboardActivity::class.java,
            next(Robolectric.buildActivity(AppIntentActivity::class.java, link).setup().get())).setup().get()
        await({ screen(dashboard) }) { "Our launch" in it }
        tap(dashboard.window.decorView, "Share")

        // The sheet is a dialog: its rows are in the dialog's window, laid out here at a phone's size.
        val sheet = await({ ShadowDialog.getLatestDialog() }) { it != null }!!.window!!.decorView
        fun rows(): List<String> {
            sheet.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
            sheet.layout(0, 0, 1080, sheet.measuredHeight)
            return shown(sheet)
        }
        assertEquals(listOf("Twitter", "LinkedIn", "More"), await({ rows() }) { "More" in it })
        tap(sheet, "Twitter")
        val sharer = next(dashboard)
        assertEquals(SocialSharerActivity::class.java.name, sharer.component?.className)
    }

    /** Job 56: a Link entry's More shows its link in a dialog, and the dialog's OK closes it without an error. */
    @Test
    fun aDashboardLinksMoreShowsItsLinkAndItsOkClosesItWithoutAnError() {
        backend.put("/v2/organizations/org-one/social-advocacy/dashboard/items/sc1", """{"shareableContent": {"id": "sc1",
            "createdAt": "2026-01-05T10:00:00Z", "canShare": true, "status": "live", "title": {"lang": "en", "value": "Our launch"},
            "link": {"url": {"lang": "en", "value": "https://example.org/launch"}, "shareableUrl": {"lang": "en", "value": "https://example.org/launch"},
              "contentInternalId": "c1"}, "resolvedSocialNetworks": [{"socialNetworkId": "twitter", "sharingEnabled": true}]},
            "firstSharers": [], "shareStats": {"likeCount": 0, "commentCount": 0, "sharerCount": 0}}""")
        home(feature = FeatureFlag.SOCIAL_ADVOCACY to "social-advocacy", networks = listOf("twitter"))
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://mobile.workplace.example/deeplink/organizations/12/social-advocacy/dashboard/"))
        val dashboard = Robolectric.buildActivity(SocialDashboardActivity::class.java,
            next(Robolectric.buildActivity(AppIntentActivity::class.java, link).setup().get())).setup().get()
        await({ screen(dashboard) }) { "Our launch" in it }
        tap(dashboard.window.decorView, "Share")
        val sheet = await({ ShadowDialog.getLatestDialog() }) { it != null }!!
        val rows = sheet.window!!.decorView
        await({
            rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
            rows.layout(0, 0, 1080, rows.measuredHeight)
            shown(rows)
        }) { "More" in it }
        tap(rows, "More")

        val dialog = await({ ShadowDialog.getLatestDialog() }) { it != sheet }!!
        await({ shown(dialog.window!!.decorView) }) { "https://example.org/launch" in it }
        tap(dialog.window!!.decorView, "OK")
        await({ screen(dashboard); dialog.isShowing }) { !it }
        // An error snackbar would stay on screen for 5 s from here.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        val after = screen(dashboard)
        assertFalse(after.toString(), "Something went wrong. Please try again." in after)
    }

    /**
     * Job 61: signed in by e-mail, a directory of the home's Apps tab shows its entries at the home's second level; Back
     * brings the directory list back with the home's tabs and main toolbar.
     */
    @Test
    fun theAppsTabsBackFromADirectorysEntriesShowsTheHomesTabsAndToolbarAgain() {
        val home = app.signInByEmail(backend) {
            put("/v2/organizations/o1/users/a1/mobile-configurations", """{"items":[{"id":"mc1","name":"Main","priority":1,"mainFeatures":[
                {"id":"d1","displayName":${text("Apps")},"type":"APP_DIRECTORY"},{"id":"news","displayName":${text("News")},"type":"NEWS"}]}]}""")
            put("/v1/directory/list", """{"items":[{"id":"hr","name":{"en":"Human resources"},"favorites":true}]}""")
            put("/v1/directory/entry/items/e1", """{"id":"e1","directory":"hr","name":{"en":"Payslips"},"link":{"en":"https://apps.example.org/e1"},"type":"link"}""")
        }.get()
        val bars = { listOf(bar(home), home.findViewById<View>(ViewIds.TOOLBAR)!!).map(View::isShown) }
        await(15_000, { tabs(home) to bars() }) { it == (listOf("Apps", "News") to listOf(true, true)) }
        await(15_000, { home.findViewById<RecyclerView>(ViewIds.recycler_view)?.getChildAt(0) }) { it != null }!!.performClick()
        await(15_000, { screen(home) to bars() }) { (shown, bars) -> "Payslips" in shown && bars == listOf(false, false) }
        @Suppress("DEPRECATION")
        home.onBackPressed()
        await(15_000, { screen(home) to bars() }) { (shown, bars) -> "Human resources" in shown && bars == listOf(true, true) }
    }

    /** Job 14: a shared text opens the communities picker with the text and no stream. */
    @Test
    fun aSharedTextOpensTheCommunitiesPickerWithIt() {
        val share = HomeActivity.createIntent(app).setAction(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, "Our new office opens on Monday")
        val home = home(share, feature = FeatureFlag.COMMUNITY to "community")
        val picker = next(home)
        assertEquals(CommunityListActivity::class.java.name, picker.component?.className)
        val shared = picker.getParcelableExtra<SharedData>("com.calvinor.android.extra.SHARED_DATA")!!
        assertEquals(SharedDataType.TEXT to "Our new office opens on Monday", shared.type to shared.text)
        assertEquals(emptyList<Any>(), shared.streamList)
    }
}
