/*
 * Tests MicroAppActivity launched by an intent for a micro-app destination, with the application's
 * injector set to a graph whose Screen component injects an owner use case, a renderer over a
 * one-entry MicroApp engine and a check for the MICRO_APP_NATIVE flag. The Compose UI is read
 * through the semantics tree of the content ComposeView: texts gathers every text, and click runs
 * the click action of the first clickable node whose subtree holds a given text. Connector
 * requests are checked on the intent Robolectric records as started for a result and are answered
 * with receiveResult. Further tests cover the hand-off to the web pages screen and the early close
 * when the URL extra is missing.
 */
package com.calvinor.android.features.microapp.screen

import org.junit.Rule
import app.helpers.PostedAtOnce
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
import app.base.InjectingApplication
import app.destination.Destination
import app.di3.R
import app.embedded.MicroApp
import app.helpers.MainDispatchers
import app.helpers.activityGraph
import app.helpers.unused
import app.microapp.MicroAppId
import app.microapp.MicroAppRenderer
import com.calvinor.android.features.connector.ConnectorActivity
import com.calvinor.android.features.webpages.screen.WebpagesActivity
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.internal.GeneratedComponent
import microapp.MicroAppActivityComponent
import navigation.FavoritesFeature
import navigation.FeatureFlag
import net.melroro.ConnectorInput
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A micro-app link opens MicroAppActivity: with native micro apps on, the renderer runs the micro
 * app, whose connector request goes through the screen's connector launcher and whose result comes
 * back to it; with them off, the link's page opens in the web pages screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = InjectingApplication::class)
class MicroAppActivityTest {
    @get:Rule val postedAtOnce = PostedAtOnce()


    /**
     * The connector id and URL from which the test also builds the expected ConnectorActivity
     * intent.
     */
    private val drive = ConnectorInput("drive", "https://connect.example/drive")
    /**
     * Maps micro-app id "expenses" to content titled "Expenses" with the drive connector; open
     * asks for the same id.
     */
    private val engine = MicroApp(mapOf("expenses" to MicroApp.Content("Expenses", drive)))

    /** The graph as the component makes it, down to the screen's own fields. */
    private fun graph(nativeMicroApps: Boolean): Any = activityGraph { Screen(nativeMicroApps, engine) }

    class Screen(private val nativeMicroApps: Boolean, private val engine: MicroApp) :
        ActivityComponent, GeneratedComponent, MicroAppActivityComponent {
        /**
         * Each injection makes fresh in-memory sources, so the owner use case starts empty every
         * time.
         */
        override fun inject(microAppActivity: MicroAppActivity) {
            microAppActivity.environment = OwnerUseCase(
                MainDispatchers, InMemoryOwnerSources().owners, InMemoryOwnerSources().tokens, unused(), unused(),
            )
            microAppActivity.microAppRenderer = MicroAppRenderer(engine)
            microAppActivity.featureManager = object : FavoritesFeature {
                // True only when the test enables native micro apps and the flag asked about is
                // MICRO_APP_NATIVE.
                override suspend fun isEnabled(featureFlag: FeatureFlag) =
                    nativeMicroApps && featureFlag == FeatureFlag.MICRO_APP_NATIVE
            }
        }
    }

    /**
     * Defaults to organisation "o1" and the PAGE URL; passing a null url removes the "arg:url"
     * extra after the intent is built, which the last test relies on.
     */
    private fun open(nativeMicroApps: Boolean, organizationId: String? = "o1", url: String? = PAGE): MicroAppActivity {
        (RuntimeEnvironment.getApplication() as InjectingApplication).injector = graph(nativeMicroApps)
        val intent = MicroAppActivity.createIntent(
            RuntimeEnvironment.getApplication(),
            Destination.MicroApp(MicroAppId("expenses"), PAGE),
            organizationId,
        )
        if (url == null) intent.removeExtra("arg:url")
        val screen = Robolectric.buildActivity(MicroAppActivity::class.java, intent).setup().get()
        // Idling the main looper lets the flag check finish, whether the screen goes on to render,
        // redirect or finish.
        shadowOf(Looper.getMainLooper()).idle()
        return screen
    }

    private fun nodes(screen: Activity): List<SemanticsNode> {
        val compose = screen.requireViewById<ComposeView>(R.id.content_root_compose_view)
        // The ComposeView's first child is cast to ViewRootForTest to reach its semantics owner;
        // the unmerged tree keeps each text on its own node.
        val root = compose.getChildAt(0) as ViewRootForTest
        return flatten(root.semanticsOwner.unmergedRootSemanticsNode)
    }

    private fun texts(screen: Activity) =
        nodes(screen).flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }

    private fun click(screen: Activity, text: String) {
        // first throws NoSuchElementException when no clickable node holds the text, so a missing
        // button fails the test at this point.
        nodes(screen).first { node ->
            node.config.getOrNull(SemanticsActions.OnClick) != null &&
                flatten(node).any { child -> child.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
        }.config[SemanticsActions.OnClick].action?.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Walks the tree depth first with each parent ahead of its children, so click finds outer
     * clickable nodes first.
     */
    private fun flatten(node: SemanticsNode): List<SemanticsNode> =
        listOf(node) + node.children.flatMap { flatten(it) }

    @Test
    fun theMicroAppAsksForItsConnectorAndTheConnectedResultComesBackToIt() {
        val screen = open(nativeMicroApps = true)
        // The text list is passed as the failure message, so a failed check shows what the screen
        // rendered.
        assertTrue(texts(screen).toString(), texts(screen).containsAll(listOf("Expenses", "Connect")))

        click(screen, "Connect")
        val started = shadowOf(screen).nextStartedActivityForResult
        val expected = ConnectorActivity.createIntent(screen, drive.connectorId, drive.connectorUrl)
        assertEquals(expected.component, started.intent.component)
        // The extras are compared as maps of key to string value, because Intent does not compare
        // extras in equals.
        assertEquals(
            expected.extras!!.keySet().associateWith { expected.getStringExtra(it) },
            started.intent.extras!!.keySet().associateWith { started.intent.getStringExtra(it) },
        )

        // RESULT_OK with an empty Intent stands for a finished connection.
        shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, Intent())
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(texts(screen).toString(), "Connected" in texts(screen))

        // The micro app's close button closes the screen.
        click(screen, "Close")
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aCancelledConnectorLeavesTheMicroAppNotConnected() {
        val screen = open(nativeMicroApps = true)
        click(screen, "Connect")
        val started = shadowOf(screen).nextStartedActivityForResult
        // A cancelled result with null data should leave the micro app showing NotConnected and
        // never Connected.
        shadowOf(screen).receiveResult(started.intent, Activity.RESULT_CANCELED, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(texts(screen).toString(), "NotConnected" in texts(screen))
        assertFalse("Connected" in texts(screen))
    }

    @Test
    fun withoutNativeMicroAppsOrAnOrganisationTheLinkOpensItsPage() {
        // Turning the flag off and passing no organisation should each send PAGE to
        // WebpagesActivity and finish the micro-app screen.
        for (screen in listOf(open(nativeMicroApps = false), open(nativeMicroApps = true, organizationId = null))) {
            val next = shadowOf(screen).nextStartedActivity
            assertEquals(WebpagesActivity::class.java.name, next.component?.className)
            assertEquals(PAGE, next.getStringExtra("com.calvinor.android.extra.WEBPAGES_URL"))
            assertTrue(screen.isFinishing)
        }
    }

    @Test
    fun withoutAPageAddressTheScreenClosesAtOnce() {
        val screen = open(nativeMicroApps = true, url = null)
        assertTrue(screen.isFinishing)
        // No compose view means the screen finished before it set any content.
        assertNull(screen.findViewById<View>(R.id.content_root_compose_view))
        assertNull(shadowOf(screen).nextStartedActivity)
    }

    private companion object {
        /**
         * Used as the destination's URL and as the URL the web pages intent is expected to carry.
         */
        const val PAGE = "https://intranet.example/ls/microapp/id/expenses"
    }
}
