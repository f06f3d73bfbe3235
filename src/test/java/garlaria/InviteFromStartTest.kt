/*
 * Runs the invite flow inside the real application against a local back end. The test stores a
 * session and organisation o1's deep-link configuration, launches GarlaRiaActivity, and waits
 * until the enabled Copy link and Share link buttons appear. At that point the back end must hold
 * a one-time login request for the owner's e-mail. Tapping Copy link must then put a URL on the
 * clipboard whose "link" query parameter ends in an id, and the back end's request under that id
 * must carry the same e-mail.
 */
package garlaria

import android.content.ClipboardManager
import android.content.Context
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.deeplink.OrganizationConfigPreferences
import app.helpers.await
import app.helpers.get
import app.helpers.keepSession
import app.helpers.put
import com.calvinor.android.CalviNorApplication
import com.calvinor.android.features.garlaria.screen.main.GarlaRiaActivity
import device.AndroidKeyStoreProvider
import io.ktor.http.Url
import linkconfig.DeepLinkConfiguration
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import server.BackendServer

/**
 * Job 47 from the start: signed in through the component's own stores, the More menu's invitation (for an owner
 * who gives no colleague access, the organisation's) asks the back end for the owner's one-time login link, and
 * "Copy link" puts the deep link that carries it on the clipboard; the back end keeps the code for the owner.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = CalviNorApplication::class)
class InviteFromStartTest {
    companion object {
        @BeforeClass @JvmStatic
        fun device() = AndroidKeyStoreProvider.install()
    }

    /**
     * Lists the nodes depth-first with each parent before its children, so a nested node comes
     * after every node that contains it.
     */
    private fun flatten(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { flatten(it) }

    /** The innermost enabled clickable node of the screen that holds [text]: its button. */
    private fun clickable(activity: GarlaRiaActivity, text: String): SemanticsNode? {
        val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
        // Expects the content view's first child to be a ComposeView and that view's first child
        // to be the Compose root; any other layout makes these casts throw.
        val root = (content.getChildAt(0) as ComposeView).getChildAt(0) as ViewRootForTest
        // Uses the unmerged tree so that each node keeps its own text. Of the clickable nodes that
        // are not disabled and hold the text somewhere below them, lastOrNull picks the innermost
        // one. A button that is disabled or not yet shown gives null.
        return flatten(root.semanticsOwner.unmergedRootSemanticsNode)
            .filter { SemanticsActions.OnClick in it.config && SemanticsProperties.Disabled !in it.config }
            .lastOrNull { button -> flatten(button).any { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } } }
    }

    @Test
    fun copyLinkPutsTheOrganisationsLoginLinkOnTheClipboard() {
        // Port 0 lets the server choose a free port, which baseUrl then reports.
        val backend = BackendServer.start(0)
        // User a1's record carries the e-mail that the login requests are checked against.
        backend.put("/v2/organizations/o1/users/a1", """{"id":"a1","fullName":"Ada Lovelace","email":"ada@example.org"}""")
        val app = RuntimeEnvironment.getApplication() as CalviNorApplication
        app.keepSession(backend.baseUrl())
        OrganizationConfigPreferences(app.getSharedPreferences("deep_link_configurations", Context.MODE_PRIVATE)).saveConfiguration(
            DeepLinkConfiguration("o1", "https://links.example.com", "com.calvinor.android", "https://store.example.com/app",
                "com.calvinor.ios", "https://store.example.com/ios", "Org One", "https://cdn.example.com/logo.png"),
        )

        val activity = Robolectric.buildActivity(GarlaRiaActivity::class.java, GarlaRiaActivity.createIntent(app)).setup().get()
        // Waits up to 10 s until neither button lookup returns null.
        await(10_000, { listOf("Copy link", "Share link").map { clickable(activity, it) } }) { it.none { button -> button == null } }
        assertTrue(backend.get("/v1/otp-requests").contains("\"email\":\"ada@example.org\""))

        // Calls the button's OnClick action directly rather than dispatching a touch.
        clickable(activity, "Copy link")!!.config[SemanticsActions.OnClick].action!!()
        val clip = await(10_000, { app.getSystemService(ClipboardManager::class.java)!!.primaryClip }) { it != null }!!
        // Parses the clipboard text as a URL and takes its "link" query parameter; the text after
        // its last '/' is used as the request id.
        val link = Url(clip.getItemAt(0).text.toString()).parameters["link"]!!
        // The link is passed as the assertion message so that a failure shows it.
        assertTrue(link, backend.get("/v1/otp-requests/" + link.substringAfterLast('/')).contains("\"email\":\"ada@example.org\""))
        backend.stop()
    }
}
