package start

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.api.NetworkModule
import app.account2.InMemoryOwnerSources
import app.auth.Owner
import app.customer.ExploreFeature
import app.customer.FeatureFlag
import app.customer.MobileConfiguration
import app.feature3.RemoteDataSource
import app.helpers.notificationGroup
import app.util3.LocalizedString
import com.calvinor.android.features.home.HomeActivity
import com.calvinor.android.features.notification.ui.center.NotificationCenterActivity
import com.calvinor.android.features.webpages.screen.WebpagesActivity
import com.calvinor.android.features.report.ui.details.ReportDetailsActivity
import feed.state.ResourceItem
import com.calvinor.android.http.model.ApiNotificationGroup
import com.calvinor.android.widget.StatefulView
import comment.ui.BaseHolderAdapter
import org.junit.Assert.assertEquals
import app.content5.ContentIdentifier
import app.di3.ViewIds
import app.data.ContentField
import app.helpers.await
import app.helpers.bound
import app.instance2.Instance
import app.helpers.keepSession
import app.helpers.put
import app.helpers.signInByEmail
import app.helpers.get
import androidx.lifecycle.ViewModelProvider
import app.journey.EnrollmentId
import app.journey.EnrollmentItemId
import app.journey.EnrollmentSelector
import app.store3.SimpleLoadingState
import com.calvinor.android.features.journeys.screen.enrollmentDetails.EnrollmentDetailsActivity
import com.calvinor.android.features.journeys.screen.enrollmentItemDetails.EnrollmentItemDetailsActivity
import enrollment.EnrollmentItemOrigin
import enrollmentdetails.EnrollmentDetailsViewModel
import state.EnrollmentDetailsState
import com.calvinor.android.CalviNorApplication
import com.calvinor.android.features.app.directory.AppDirectoryActivity
import com.calvinor.android.features.content.screen.details.ContentDetailsActivity
import com.calvinor.android.features.content.screen.details.ContentDetailsFragment
import app.pixelperfect.PixelPerfectViewModel
import com.calvinor.android.features.journeys.screen.home.JourneyHomeActivity
import com.calvinor.android.features.learning.screen.learningpage.LearningPageActivity
import device.AndroidKeyStoreProvider
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.BackendServer
import java.time.Duration

/**
 * Jobs 27, 28, 51-54 and 61 from the start: signed in through the component's own stores (or by e-mail), each screen is
 * opened as the program opens it, on data put into the back-end stand-in, and shows its rows once its window is laid out at a
 * phone's size (Robolectric draws no frame, and Compose's lazy lists compose their rows only when measured).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = CalviNorApplication::class)
class ContentFromStartTest {
    companion object {
        @BeforeClass @JvmStatic
        fun device() = AndroidKeyStoreProvider.install()
    }

    private val app = RuntimeEnvironment.getApplication() as CalviNorApplication
    private val backend = BackendServer.start(0).also { app.keepSession(it.baseUrl()) }

    /** The frames that the screens asked for run: one left pending holds Compose's frame clock for the next tests. */
    @After
    fun stop() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        backend.stop()
    }

    private fun <T : Activity> open(type: Class<T>, intent: Intent): T = Robolectric.buildActivity(type, intent).setup().get()

    /** The screen that [this] one started last, opened. */
    private fun Activity.openNext(): Activity = await(15_000, { shadowOf(this).nextStartedActivity }) { it != null }
        .let { open(Class.forName(it.component!!.className).asSubclass(Activity::class.java), it) }

    /** The texts that [this] screen's views and Compose content show, its window laid out at 1080 x 1920. */
    private fun Activity.texts(): List<String> {
        val root = window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        fun flatten(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { flatten(it) }
        fun walk(view: View): List<String> = when {
            view is ViewRootForTest -> flatten(view.also { it.measureAndLayoutForTest() }.semanticsOwner.unmergedRootSemanticsNode)
                .flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
            view is ViewGroup -> (0 until view.childCount).flatMap { walk(view.getChildAt(it)) }
            view is TextView && view.isShown -> listOf(view.text.toString())
            else -> emptyList()
        }
        return walk(root)
    }

    /** Taps what shows [text] in [this] screen's Compose content (the nearest clickable node that holds it). */
    private fun Activity.tap(text: String) {
        texts()
        fun find(view: View): SemanticsNode? = when (view) {
            is ViewRootForTest -> generateSequence(listOf(view.semanticsOwner.unmergedRootSemanticsNode)) { it.flatMap(SemanticsNode::children).ifEmpty { null } }
                .flatten().firstOrNull { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
            is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        val node = generateSequence(find(window.decorView)) { it.parent }.first { SemanticsActions.OnClick in it.config }
        node.config[SemanticsActions.OnClick].action!!.invoke()
    }

    private fun Activity.awaitTexts(vararg shown: String) = await(15_000, { texts() }) { it.containsAll(shown.toList()) }

    /**
     * Job 27: signed in by e-mail, a stream's "See all" on the home's News tab opens its contents, whose dates are ISO-8601
     * instants; a row opens its content's screen.
     */
    @Test
    fun aStreamsSeeAllListsItsContentsWhoseRowOpensItsContent() {
        val content = """{"id":"a1","type":"news","instance":"i1","authorDetails":{"id":"u1","fullName":"Ann Lee"},"publicationDate":"2026-01-02T10:00:00Z","title":{"en":"Canteen opens"}}"""
        backend.put("/v1/stream/items/s1", """{"configuration":{"id":"s1","label":{"en":"News"},"createdAt":"2026-01-01T00:00:00Z",""" +
            """"viewMode":"LIST","limit":4},"contents":[$content]}""")
        backend.put("/v1/stream/items/s1/contents/a1", content)
        val home = app.signInByEmail(backend) {
            put("/v2/organizations/o1/users/a1/mobile-configurations", """{"items":[{"id":"mc1","name":"Main","priority":1,
                "mainFeatures":[{"id":"news","displayName":{"lang":"en","value":"News"},"type":"NEWS"}]}]}""")
        }.get()
        await(15_000, { home.findViewById<View?>(ViewIds.content_main_list) }) { it != null }!!.performClick()
        val contents = home.openNext().also { it.awaitTexts("News", "Canteen opens") }
        contents.tap("Canteen opens")
        val started = await(15_000, { shadowOf(contents).nextStartedActivity }) { it != null }
        assertEquals(ContentDetailsActivity::class.java.name to ContentIdentifier.ById("a1"),
            started.component!!.className to started.extras!!.get("com.calvinor.android.extra.CONTENT_IDENTIFIER"))
    }

    /** Jobs 28 and 29: a content shows the comments kept for it, newest first; a row's Reply is drawn, with a width, inside its bar; home closes it. */
    @Test
    fun aContentShowsItsComments() {
        (app.bound("instanceLocalDataSourceProvider") as ContentField).saveInstances(listOf(Instance("i1", "News", "news")))
        backend.put("/v1/content/items/c1", """{"id":"c1","type":"news","instance":"i1","title":{"en":"Welcome aboard"},"hasCommentWidget":true,
            "template":{"components":[{"type":"widget","widgetType":"comments","properties":{"isEnabled":true}}]}}""")
        backend.put("/v1/comment/items/k1", """{"id":"k1","content":"c1","text":{"en":"First!"},"createdAt":"2026-01-03T10:00:00Z","status":"LIVE","instance":"i1"}""")
        backend.put("/v1/comment/items/k2", """{"id":"k2","content":"c1","text":{"en":"Welcome"},"createdAt":"2026-01-04T10:00:00Z","status":"LIVE","instance":"i1"}""")
        backend.put("/v1/comment/items/k3", """{"id":"k3","content":"c9","text":{"en":"Elsewhere"},"createdAt":"2026-01-04T10:00:00Z","status":"LIVE","instance":"i1"}""")
        val screen = open(ContentDetailsActivity::class.java, ContentDetailsActivity.createIntent(app, ContentIdentifier.ById("c1")))
        val texts = screen.awaitTexts("Welcome", "First!")
        assertTrue(texts.indexOf("Welcome") < texts.indexOf("First!") && "Elsewhere" !in texts)
        // Once the comments show, the loading row above them is gone.
        val rows = screen.requireViewById<RecyclerView>(com.calvinor.android.R.id.recycler_view).adapter as ConcatAdapter
        assertEquals(0, rows.adapters.filterIsInstance<BaseHolderAdapter>().single().itemCount)
        val reply = screen.requireViewById<View>(com.calvinor.android.R.id.comment_reply)
        val bar = reply.parent as View
        assertTrue("Reply at ${reply.left}..${reply.right} in a bar ${bar.width} wide", reply.width > 0 && reply.right <= bar.width)
        // The toolbar's home button closes the screen.
        screen.requireViewById<View>(android.R.id.home).performClick()
        await({ screen.isFinishing }) { it }
    }

    /** The rows of the sheet that [this] screen shows under [tag], laid out. */
    private fun FragmentActivity.sheetRows(tag: String): List<TextView> {
        val sheet = await({ supportFragmentManager.findFragmentByTag(tag) as DialogFragment? }) { it?.view != null }!!
        val rows = sheet.requireView().let { it as? RecyclerView ?: (it as StatefulView).dataView as RecyclerView }
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        rows.layout(0, 0, 1080, rows.measuredHeight)
        return (0 until rows.childCount).map { rows.getChildAt(it) as TextView }
    }

    /** The content that the bell's notification about it opens from the signed-in [home] (of owner a1 in organisation o1). */
    private fun contentFromTheBell(home: () -> Activity): FragmentActivity {
        val home = home()
        (app.bound("instanceLocalDataSourceProvider") as ContentField).saveInstances(listOf(Instance("i1", "News", "news")))
        backend.put("/v1/content/items/c-n1", """{"id":"c-n1","type":"news","instance":"i1","title":{"en":"Welcome aboard"},
            "canonicalUrl":{"en":"https://intranet.example.org/welcome"}}""")
        // The notification about the content, its sender with the organisation as the back end gives it.
        backend.put("/v1/notification/items/n1", NetworkModule().provideMoshi().adapter(ApiNotificationGroup::class.java).toJson(notificationGroup("n1", false))
            .replace("\"firstName\"", "\"customer\":\"o1\",\"firstName\""))
        (app.bound("mobileConfigurationLocalDataSourceProvider") as RemoteDataSource).saveItems("o1", "a1", listOf(
            MobileConfiguration("mc1", "Main", 1, listOf(ExploreFeature.NewsFeature("news", LocalizedString("en", "News", null))), null, null, null)))
        val toolbar = home.requireViewById<Toolbar>(ViewIds.TOOLBAR)
        await({ toolbar.menu.findItem(ViewIds.NOTIFICATIONS_MENU_ITEM) }) { it != null }
        toolbar.menu.performIdentifierAction(ViewIds.NOTIFICATIONS_MENU_ITEM, 0)
        val centre = home.openNext()
        fun rows() = generateSequence(listOf(centre.window.decorView)) { views -> views.flatMap { (it as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) }.orEmpty() }.ifEmpty { null } }
            .flatten().filterIsInstance<RecyclerView>().first()
        await(15_000, { rows().apply { measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST)); layout(0, 0, 1080, measuredHeight) }.getChildAt(0) }) { it != null }!!.performClick()
        return (centre.openNext() as FragmentActivity).also { it.awaitTexts("Welcome aboard") }
    }

    /** The web view of the page that [this] content's screen shows. */
    private fun FragmentActivity.page() = ViewModelProvider(supportFragmentManager.fragments.filterIsInstance<ContentDetailsFragment>().single())[
        PixelPerfectViewModel::class.java].webViewDataSource.webView

    /** Job 28: with the organisation's pixel-perfect contents on, the content's page is loaded and put on screen. */
    @Test
    fun aPixelPerfectContentShowsItsPage() {
        val content = contentFromTheBell { app.signInByEmail(backend) { put("/v1/customers/o1", """{"id":"o1","name":"Org One","slug":"org-one",
            "defaultHosts":["https://org-one.example.org"],"enabledFeatures":["next-gen-interface","mobile-pixel-perfect"]}""") }.get() }
        await(15_000, { content.texts(); content.page().isShown }) { it }
        assertTrue(shadowOf(content.page()).lastLoadedUrl.orEmpty().contains("/ls/webview/content/id/c-n1"))
    }

    /**
     * Jobs 28 and 63: from the signed-in home, the bell's notification about a content opens it; its More sheet's Open in
     * browser opens the content's web version, its Share the device's share sheet with the content's link, its
     * Report the report form on the content and its Translate hands the content's web view the translation.
     */
    @Test
    fun aContentsOptionsOpenItsWebVersionAndShareItsLink() {
        // The organisation offers its users translations.
        val sample = InMemoryOwnerSources.sampleOwner()
        app.keepSession(backend.baseUrl(), Owner(sample.currentAccount, sample.organizationInfo.copy(features = listOf(FeatureFlag.END_USER_TRANSLATION)), sample.adminPermissions))
        val content = contentFromTheBell { open(HomeActivity::class.java, Intent()) }
        fun option(label: String) {
            content.requireViewById<View>(com.calvinor.android.R.id.more_button).performClick()
            content.sheetRows("frag:selectContentOptions").first { it.text == label }.performClick()
        }
        option("Open in browser")
        val web = await(15_000, { shadowOf(content).nextStartedActivity }) { it != null }
        assertEquals(WebpagesActivity::class.java.name, web.component?.className)
        option("Share")
        val share = await(15_000, { shadowOf(content).nextStartedActivity }) { it != null }
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        assertEquals("https://intranet.example.org/welcome", share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
        option("Report")
        val report = await(15_000, { shadowOf(content).nextStartedActivity }) { it != null }
        assertEquals(ReportDetailsActivity::class.java.name to ResourceItem.Content("c-n1"),
            report.component?.className to report.getParcelableExtra<ResourceItem>("com.calvinor.android.extra.entityIdentifier"))
        // Its Translate hands the content's web view, whose page translates it, a translation's message with the language asked for.
        option("Translate to English")
        val script = await(15_000, { shadowOf(content.page()).lastEvaluatedJavascript }) { it?.contains("'mobileMessages'") == true }
        assertTrue(script, script!!.contains(""""detail":{"type":"translate-content","payload":{"lang":"en"}}"""))
    }

    private fun learnings() {
        val catalog = "/v2/organizations/o1/learning/centaurus/api/catalog/v2"
        fun training(id: String, title: String) = """{"id":"$id","progress":50,"type":"Training","title":"$title","isRecommended":false}"""
        backend.put("/v2/organizations/o1/learning/centaurus/api/identity/v2/users/profile/summary", """{"points":120,"time":45,"completedTrainings":3}""")
        backend.put("$catalog/categories/all", """{"categories":[{"id":"c1","code":"SAFE","title":"Safety","trainings":[${training("l1", "Fire drill")}],
            "children":[{"id":"c2","code":"FIRE","title":"Fire","trainings":[],"children":[]}]},
            {"id":"c3","code":"LEAD","title":"Leadership","trainings":[],"children":[]}]}""")
        backend.put("$catalog/trainings/todo", """{"offset":0,"limit":10,"items":[${training("l2", "Data privacy")},${training("l3", "Ethics")}]}""")
        backend.put("$catalog/trainings/in-progress", """{"offset":0,"limit":10,"items":[${training("l4", "Sales basics")},${training("l5", "Negotiation")}]}""")
    }

    /** Job 51: the learning page shows the learner's in-progress and to-do trainings in their sections. */
    @Test
    fun theLearningPageShowsTheCurrentAndMandatoryTrainings() {
        learnings()
        open(LearningPageActivity::class.java, LearningPageActivity.createIntent(app))
            .awaitTexts("Sales basics", "Negotiation", "Data privacy", "Ethics")
    }

    /**
     * Job 52: a category tapped in the learning page's catalogue lists its child categories and trainings, and the
     * current learning's "See all" lists the trainings in progress.
     */
    @Test
    fun theCatalogueAndCurrentLearningListsShowTheirRows() {
        learnings()
        val page = open(LearningPageActivity::class.java, LearningPageActivity.createIntent(app))
        page.awaitTexts("Safety", "Sales basics")
        page.tap("Safety")
        page.openNext().awaitTexts("Fire", "Fire drill")
        page.tap("See all")
        page.openNext().awaitTexts("Sales basics", "Negotiation")
    }

    private fun enrolments() {
        backend.put("/v2/organizations/o1/my-enrollments/e1",
            """{"id":"e1","journeyId":"j1","globalProgress":40,"journeyPreview":{"id":"j1","title":{"lang":"en","value":"Onboarding"}}}""")
        backend.put("/v2/organizations/o1/my-enrollments/e2",
            """{"id":"e2","journeyId":"j2","globalProgress":10,"journeyPreview":{"id":"j2","title":{"lang":"en","value":"Safety week"}}}""")
    }

    /** An item of [enrollment] (an article to read) that Grace (u2) is assigned, kept at [path]. */
    private fun assignment(path: String, enrollment: String) = backend.put(path, """{"id":"${path.substringAfterLast('/')}",
        "isAcknowledged":false,"isAcknowledgeEnabled":true,"mainNotification":{"id":"n1","scheduledAt":"2026-01-05T09:00:00Z"},
        "itemConfiguration":{"id":"c1","type":"resource","journey":{"id":"j9","title":{"lang":"en","value":"Induction"},"site":{"id":"s1","slug":"welcome"}},
          "resource":{"type":"article","id":"a1","title":{"lang":"en","value":"Read me"},"site":{"id":"s1","slug":"welcome"}},
          "channelConfiguration":{"subject":{"lang":"en","value":"Welcome"}}},
        "endUserEnrollmentPreview":{"id":"$enrollment","user":{"id":"u1","fullName":"Ada"}},"assignedUser":{"id":"u2","fullName":"Grace"}}""")

    /** Job 53: the journeys home shows its tabs and the owner's enrolments. */
    @Test
    fun theJourneysHomeShowsItsTabsAndEnrolments() {
        enrolments()
        open(JourneyHomeActivity::class.java, JourneyHomeActivity.createIntent(app)).awaitTexts("Journeys", "Assignments", "Onboarding", "Safety week")
    }

    /** Job 53: Back from an enrolment's details finds the journeys home with its tabs, the assignments left as they were. */
    @Test
    fun theJourneysHomeKeepsItsTabsAfterBackFromAnEnrolment() {
        enrolments()
        assignment("/v2/organizations/o1/my-enrollment-items/i9", "e9")
        val home = Robolectric.buildActivity(JourneyHomeActivity::class.java, JourneyHomeActivity.createIntent(app)).setup()
        home.get().awaitTexts("Journeys", "Assignments", "Onboarding")
        home.get().tap("Onboarding")
        val next = await(15_000, { shadowOf(home.get()).nextStartedActivity }) { it != null }
        home.pause().stop()
        val details = Robolectric.buildActivity(EnrollmentDetailsActivity::class.java, next).setup()
        val shown = ViewModelProvider(details.get())[EnrollmentDetailsViewModel::class.java].state
        await(15_000, { (shown.value as? EnrollmentDetailsState.Loaded)?.details }) { it?.enrollment != null && it.loadingState == SimpleLoadingState.Idle }
        details.pause().stop().destroy()
        home.restart().resume()
        home.get().awaitTexts("Journeys", "Assignments", "Onboarding")
    }

    /** Job 54: an assignment's Acknowledge is kept by the back end and the item shows as acknowledged. */
    @Test
    fun anAcknowledgedAssignmentIsKeptAndShown() {
        assignment("/v2/organizations/o1/my-enrollment-items/i1", "e1")
        val item = open(EnrollmentItemDetailsActivity::class.java, EnrollmentItemDetailsActivity.createIntent(app,
            EnrollmentSelector.ById(EnrollmentId("e1")), EnrollmentItemId("i1"), EnrollmentItemOrigin.ASSIGNMENT))
        item.awaitTexts("Not acknowledged", "Acknowledge")
        item.tap("Acknowledge")
        assertFalse("Not acknowledged" in item.awaitTexts("Acknowledged"))
        assertTrue(backend.get("/v2/organizations/o1/my-enrollment-items/i1").contains("\"isAcknowledged\":true"))
    }

    /** Job 61: a directory picked in the app directory lists its own entries. */
    @Test
    fun aDirectoryListsItsEntries() {
        backend.put("/v1/directory/list", """{"items":[{"id":"hr","name":{"en":"Human resources"},"favorites":true}]}""")
        backend.put("/v1/directory/entry/items/e1", """{"id":"e1","directory":"hr","name":{"en":"Payslips"},"link":{"en":"https://apps.example.org/e1"},"type":"link"}""")
        backend.put("/v1/directory/entry/items/e2", """{"id":"e2","directory":"it","name":{"en":"Tickets"},"link":{"en":"https://apps.example.org/e2"},"type":"link"}""")
        val directory = open(AppDirectoryActivity::class.java, AppDirectoryActivity.newIntent(app))
        await(15_000, { directory.findViewById<RecyclerView>(ViewIds.recycler_view)?.getChildAt(0) }) { it != null }!!.performClick()
        assertFalse("Tickets" in directory.awaitTexts("Payslips"))
    }

    /** Job 61: a directory picked in the app directory that holds no entry shows its empty state. */
    @Test
    fun aDirectoryWithNoEntriesShowsItsEmptyState() {
        backend.put("/v1/directory/list", """{"items":[{"id":"hr","name":{"en":"Human resources"},"favorites":true}]}""")
        backend.put("/v1/directory/entry/items/e2", """{"id":"e2","directory":"it","name":{"en":"Tickets"},"link":{"en":"https://apps.example.org/e2"},"type":"link"}""")
        val directory = open(AppDirectoryActivity::class.java, AppDirectoryActivity.newIntent(app))
        await(15_000, { directory.findViewById<RecyclerView>(ViewIds.recycler_view)?.getChildAt(0) }) { it != null }!!.performClick()
        assertFalse("Tickets" in directory.awaitTexts("No apps in this directory"))
    }
}
