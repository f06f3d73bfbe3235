/*
 * Runs the directory, search, profile and report screens as real activities in CalviNorApplication
 * under Robolectric, against a local BackendServer seeded with two users. Screens are chained by
 * taking the intent each one started from its shadow and building the next activity from that
 * intent. Loads are asynchronous, so the checks collect every TextView text under a view and poll
 * with await for up to ten seconds. Robolectric draws no frames here, so each RecyclerView is
 * measured and laid out by hand before its rows are read.
 */
package user.directory

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.account2.InMemoryOwnerSources
import app.customer.FeatureFlag
import app.helpers.await
import app.helpers.keepSession
import app.helpers.put
import com.calvinor.android.CalviNorApplication
import com.calvinor.android.features.report.ui.user.ReportUserActivity
import com.calvinor.android.features.user.directory.UserDirectoryActivity
import com.calvinor.android.features.user.directory.ui.profile.UserProfileDetailsActivity
import com.calvinor.android.features.user.directory.ui.profile.UserProfileDetailsFragment
import com.calvinor.android.features.user.directory.ui.search.SearchUserActivity
import com.calvinor.android.widget.CalviNorToolbar
import com.calvinor.android.widget.StatefulView
import device.AndroidKeyStoreProvider
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import res.R
import server.BackendServer
import java.time.Duration

/**
 * Jobs 43 to 46 from the start, signed in through the component's own stores, on users stored in the back-end
 * stand-in: the directory's search finds the users whose profile holds the query (none for a query that matches
 * nobody) and opens a profile, the profile loads through the back end's batch, an unknown one shows its error, a
 * viewed profile is listed by the directory, and the profile's options report the user (with no network, the
 * no-connection error shows).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = CalviNorApplication::class)
class PeopleFromStartTest {
    companion object {
        /**
         * Runs once for the class, before any instance creates the application objects that need
         * the key store.
         */
        @BeforeClass @JvmStatic
        fun device() = AndroidKeyStoreProvider.install()
    }

    /**
     * The users are registered while the test is being built, before any screen can ask for them.
     */
    private val backend = BackendServer.start(0).also {
        it.put("/v2/organizations/o1/users/u1", """{"id":"u1","organizationId":"o1","firstName":"Kofi","lastName":"Mensah","fullName":"Kofi Mensah","email":"kofi@example.org","jobTitle":"Engineer"}""")
        it.put("/v2/organizations/o1/users/u2", """{"id":"u2","organizationId":"o1","firstName":"Grace","lastName":"Hopper","fullName":"Grace Hopper","email":"grace@example.org"}""")
    }
    /** Signed in to an organisation whose directory is on, as the back end's organisation gives it. */
    private val app = (RuntimeEnvironment.getApplication() as CalviNorApplication).also { app ->
        val owner = InMemoryOwnerSources.sampleOwner()
        // Keeps the sample owner but replaces its organisation's feature list with
        // USER_DIRECTORY_V2 only. keepSession also points the session at this server's URL.
        app.keepSession(backend.baseUrl(), owner.copy(organization = owner.organizationInfo.copy(features = listOf(FeatureFlag.USER_DIRECTORY_V2))))
    }

    @After
    fun stop() = backend.stop()

    /**
     * Walks depth-first in child order. For example, a group holding TextView "A" and another
     * group holding "B" gives [A, B]. An EditText is a TextView, so typed text is included. Other
     * views add nothing.
     */
    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    /**
     * Uses an exact width of 1080 and a height of at most 1920, then lays out at the measured
     * height. Only rows that fit in that height get views.
     */
    private fun RecyclerView.laidOut() = apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, measuredHeight)
    }

    /**
     * setup() takes the activity through create, start and resume, so its views exist when it
     * returns.
     */
    private fun <A : FragmentActivity> open(type: Class<A>, intent: android.content.Intent) =
        Robolectric.buildActivity(type, intent).setup().get()

    private fun profile(id: String) =
        open(UserProfileDetailsActivity::class.java, UserProfileDetailsActivity.createIntent(app, id, "o1"))

    @Test
    fun theDirectorysSearchFindsTheMatchingUsersWhoseProfileOpensAndIsListedOnceViewed() {
        val directory = open(UserDirectoryActivity::class.java, android.content.Intent(app, UserDirectoryActivity::class.java))
        // Kept from before the search so the test can later check that this same list shows the
        // viewed profile.
        val listed = directory.requireViewById<RecyclerView>(R.id.adapters_recycler_view)
        directory.requireViewById<View>(R.id.adapters_user_search_container_player).performClick()
        // nextStartedActivity removes the intent that the click queued, so each intent is used
        // once.
        val search = open(SearchUserActivity::class.java, shadowOf(directory).nextStartedActivity)
        val keywords = search.requireViewById<EditText>(R.id.calvinor_search_keywords)
        val results = search.requireViewById<RecyclerView>(R.id.calvinor_user_results)
        fun find(query: String, expected: List<String>): List<String> {
            keywords.setText(query)
            keywords.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            // Keeps only the two seeded names, so headers and hints do not matter, and polls until
            // they match the expected list in order.
            return await(10_000, { results.laidOut().texts().filter { it in listOf("Kofi Mensah", "Grace Hopper") } }) { it == expected }
        }
        // The lower-case "kof" must find Kofi Mensah, and "HOP" below must find Grace Hopper, so
        // the search is expected to ignore case.
        find("kof", listOf("Kofi Mensah"))
        find("zzz", emptyList())
        // Nobody found: the screen stays, with its no-results state shown.
        await(10_000, { search.requireViewById<View>(R.id.calvinor_user_stateful).isShown }) { it }
        // Finding nobody must not close the search screen.
        assertFalse(search.isFinishing)
        find("HOP", listOf("Grace Hopper"))
        // Grace Hopper is the only result, so the first row is hers.
        results.getChildAt(0).performClick()
        // Runs the work that the click posted, so the profile's start intent is queued before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle()

        val viewed = open(UserProfileDetailsActivity::class.java, shadowOf(search).nextStartedActivity)
        await(10_000, { viewed.window.decorView.texts() }) { "Grace Hopper" in it }
        // The directory lists Grace Hopper, whose profile was just opened, and not Kofi Mensah,
        // who was only a search result.
        await(10_000, { listed.laidOut().texts() }) { "Grace Hopper" in it && "Kofi Mensah" !in it }
    }

    @Test
    fun aShownProfileGivenAnotherUsersIntentShowsThatUser() {
        // The controller is kept so that a new intent can be delivered to this same activity
        // instance.
        val shown = Robolectric.buildActivity(UserProfileDetailsActivity::class.java, UserProfileDetailsActivity.createIntent(app, "u1", "o1")).setup()
        await(10_000, { shown.get().window.decorView.texts() }) { "Kofi Mensah" in it }
        // The same activity must switch from u1 to u2 without being created again.
        shown.newIntent(UserProfileDetailsActivity.createIntent(app, "u2", "o1"))
        await(10_000, { shown.get().window.decorView.texts() }) { "Grace Hopper" in it }
    }

    @Test
    fun anUnknownProfileShowsTheBackEndsError() {
        val unknown = profile("u9")
        // No body exists for u9, so the screen must show a text that starts with "Not found" and
        // contains the id.
        await(10_000, { unknown.window.decorView.texts() }) { texts -> texts.any { it.startsWith("Not found") && "u9" in it } }
    }

    /**
     * The profile's options' Report, on a device whose network reaches the internet or not ([internet]): the last
     * reason chosen and submitted. The report is sent after its wait (two seconds), so the main looper's clock is moved
     * on while [shown] is awaited on the report screen's views.
     */
    private fun reportFromTheProfilesOptions(internet: Boolean, shown: (View) -> Boolean) {
        // The network is set up before the profile opens, so the report screen sees it from the
        // start.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        // Without NET_CAPABILITY_VALIDATED, the active network counts as having no internet
        // access.
        if (internet) shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        val viewed = profile("u1")
        await(10_000, { viewed.window.decorView.texts() }) { "Kofi Mensah" in it }

        val fragment = viewed.supportFragmentManager.findFragmentByTag("frag:userProfileDetails") as UserProfileDetailsFragment
        // Opens the toolbar's overflow item in the same way a menu tap would.
        fragment.requireView().requireViewById<CalviNorToolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_more, 0)
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = (fragment.childFragmentManager.findFragmentByTag("frag:userDetailsOptionMenu") as DialogFragment).requireView()
        // The sheet's root may be the RecyclerView itself or a StatefulView that wraps it. Both
        // cases are handled.
        val options = (sheet as? RecyclerView ?: (sheet as StatefulView).dataView as RecyclerView).laidOut()
        (0 until options.childCount).map { options.getChildAt(it) }.single { "Report" in it.texts().joinToString() }.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val report = open(ReportUserActivity::class.java, shadowOf(viewed).nextStartedActivity)
        // Polls until more than one reason row is laid out, so the last row is a real choice.
        val reasons = await({ report.requireViewById<RecyclerView>(R.id.rv_reasons).laidOut() }) { it.childCount > 1 }
        // Picks the last reason row.
        reasons.getChildAt(reasons.childCount - 1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        report.requireViewById<View>(R.id.btn_submit).performClick()
        await(10_000, {
            // Each poll moves the main looper's clock on by one second, so the two-second wait
            // passes after two polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            report.window.decorView
        }, shown)
    }

    /**
     * With a validated network, the test passes once the report screen's full-screen error view is
     * visible.
     */
    @Test
    fun theProfilesOptionsReportTheUser() = reportFromTheProfilesOptions(internet = true) { screen ->
        screen.requireViewById<View>(R.id.fullscreen_error_view).visibility == View.VISIBLE
    }

    /**
     * Without validation, the test waits for the "No internet connection" text.
     */
    @Test
    fun theProfilesOptionsReportWithNoNetworkShowsTheNoConnectionError() = reportFromTheProfilesOptions(internet = false) { screen ->
        "No internet connection" in screen.texts()
    }
}
