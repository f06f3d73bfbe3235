/*
 * Runs the post-report screen end to end under Robolectric against the BackendServer that each
 * test starts. open() builds the report store from the app's use cases, wraps the user feature so
 * that report calls are counted, and installs a hand-built Hilt graph on the application. That
 * graph gives the activity and its fragment view models that share the one store. The tests then
 * click through the reasons step, the comment step and the ending screen, and read what the server
 * kept. The account is put on the server before open() runs, and the injector is set before the
 * activity is built.
 */
package com.calvinor.android.features.report.ui.details

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
import app.base.InjectingApplication
import app.error.RequestContext
import app.fakereport.FakeReportUseCase
import app.helpers.BackendApiClient
import app.helpers.MainDispatchers
import app.helpers.ScreenRecorder
import app.helpers.activityGraph
import app.helpers.await
import app.helpers.get
import app.helpers.put
import app.helpers.unused
import app.listeners.DatabaseResetter
import app.report3.ReportReason
import app.report3.ReportTarget
import app.report4.ReportOutcome
import app.report4.UserFeature
import app.reporting.ConnectivityChecker
import app.user.UserFeatureImpl
import com.calvinor.android.R
import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponent
import feed.state.ResourceItem
import gs.GoogleValidationUseCase
import javax.inject.Provider
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import net.elrarix.NetworkCallRepository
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
import viewmodel.ReportDetailsViewModel
import viewmodel.ReportViewModel
import x40.ReportDetailsActivityInjector
import x40.ReportDetailsFragmentInjector
import java.util.concurrent.Executor
import report.flow.ReportViewModel as ReportStore

/**
 * Reporting a post (job 63) as the program runs it: the report screen opens on the reasons once the
 * back end (the stand-in, through the app's report calls) says the owner has not reported the post;
 * a picked reason, Next, a comment and the submit send the report, which the back end keeps, and the
 * ending screen's action closes the screen. Opened again on the same post, the screen says it is
 * already reported. The screens, view models, store, reducers, middlewares and report calls are the
 * app's; the test stands in for the component that builds them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = InjectingApplication::class)
class ReportDetailsActivityTest {
    /**
     * JUnit makes a new instance of the class for each test method, so each test gets its own
     * server, and stop() shuts it down.
     */
    private val backend = BackendServer.start(0)
    private val api = BackendApiClient(backend)
    private val sources = InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner(), InMemoryOwnerSources.sampleToken())
    private val tracking = ScreenRecorder()
    /**
     * The store's coroutines run in this scope. Cancelling it after each test keeps no report work
     * running once the test has ended.
     */
    private val scope = MainScope()

    /** The report requests that the screens sent to the back end. */
    private var reportRequests = 0

    /**
     * The scope is cancelled first, so the store has no pending calls left when the server stops.
     */
    @After
    fun stop() {
        scope.cancel()
        backend.stop()
    }

    /** The graph down to the screen's injectors and its view-model map: both view models share one store. */
    private inner class Screen(private val store: ReportStore) : ActivityComponent, GeneratedComponent, ReportDetailsActivityInjector,
        DefaultViewModelFactories.ActivityEntryPoint, ViewModelComponentBuilder, ViewModelComponent,
        HiltViewModelFactory.ViewModelFactoriesEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint,
        FragmentComponentBuilder, FragmentComponent, ReportDetailsFragmentInjector {
        /**
         * The activity and fragment get nothing injected: their view models come from the map
         * below through Hilt's view-model factory.
         */
        override fun inject(activity: ReportDetailsActivity) = Unit
        override fun injectReportDetailsFragment(fragment: ReportDetailsFragment) = Unit
        /**
         * The key map marks both view-model classes as Hilt view models, and this graph is passed
         * as the builder for the view-model component.
         */
        override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
            DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(
                mapOf(ReportDetailsViewModel::class.java to true, ReportViewModel::class.java to true), this,
            )
        /**
         * Each builder step returns this same object, so the view-model and fragment components
         * built from it are this graph, and its view-model map is the one used.
         */
        override fun savedStateHandle(handle: SavedStateHandle) = this
        override fun viewModelLifecycle(viewModelLifecycle: ViewModelLifecycle) = this
        override fun fragmentComponentBuilder() = this
        override fun fragment(fragment: Fragment) = this
        override fun build(): Screen = this
        override fun getHiltViewModelAssistedMap(): Map<Class<*>, Any> = emptyMap()
        /**
         * Each provider makes a new view model, but both wrap the store given to Screen. A reason
         * picked through one screen is therefore seen by the other.
         */
        override fun getHiltViewModelMap(): Map<Class<*>, Provider<ViewModel>> = mapOf(
            ReportDetailsViewModel::class.java to Provider<ViewModel> { ReportDetailsViewModel(store) },
            ReportViewModel::class.java to Provider<ViewModel> { ReportViewModel(store) },
        )
    }

    /**
     * Each call builds a fresh store and graph but talks to the same server. A report kept by an
     * earlier call is what a later call reads back.
     */
    private fun open(item: ResourceItem): ReportDetailsActivity {
        val app = RuntimeEnvironment.getApplication()
        // Report calls go through the app's network repository over the test's HTTP client, so
        // they reach the in-process server.
        val users = UserFeatureImpl(NetworkCallRepository(api.client), DatabaseResetter(unused()), unused())
        val store = ReportStore(
            OwnerUseCase(MainDispatchers, sources.owners, sources.tokens, unused(), unused()),
            object : UserFeature by users {
                override suspend fun report(requestContext: RequestContext, reportTarget: ReportTarget, reportReason: ReportReason): ReportOutcome {
                    reportRequests++
                    return users.report(requestContext, reportTarget, reportReason)
                }
            },
            FakeReportUseCase(ConnectivityChecker(app)),
            GoogleValidationUseCase(),
            tracking,
            scope,
            Executor { it.run() },
        )
        (app as InjectingApplication).injector = activityGraph { Screen(store) }
        // setup() drives the activity through create, start and resume, so the screen is showing
        // when open() returns.
        return Robolectric.buildActivity(ReportDetailsActivity::class.java, ReportDetailsActivity.createIntent(app, item)).setup().get()
    }

    /**
     * Under Robolectric the list is not laid out by itself. Measuring it 1080 px wide and up to
     * 1920 px tall, then laying it out, creates the view holders. A position that does not fit has
     * no holder, and the !! throws.
     */
    private fun RecyclerView.row(position: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, measuredHeight)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun aReportOfAPostLandsOnTheBackEndAndThePostThenOpensAsAlreadyReported() {
        backend.put("/v1/accounts/ada@example.org", """{"password":"secret","organizationTokens":[{"token":"token-1"}]}""")
        val activity = open(ResourceItem.Post("p1"))
        val list = activity.requireViewById<RecyclerView>(R.id.recycler_view)
        val submit = activity.requireViewById<Button>(R.id.submit_button)

        // The header, then the six reasons (blocking the author is offered only to the store's reviewers).
        await({ list.adapter!!.itemCount }) { it == 7 }
        // Row 0 is the header, so row 1 is the first reason.
        assertEquals("The post contains an error", list.row(1).requireViewById<TextView>(R.id.report_reason_title).text.toString())
        // Send stays disabled until a reason is picked.
        assertEquals(false, submit.isEnabled)
        // Row 2 is the second reason, which the server later records as "inappropriate".
        list.row(2).performClick()
        await({ submit.isEnabled }) { it }
        // This first press is Next. It moves to the comment step, where the list shrinks to the
        // header and the comment field.
        submit.performClick()

        await({ list.adapter!!.itemCount }) { it == 2 }
        list.row(1).requireViewById<EditText>(R.id.report_comment).setText("Spam link")
        // On the comment step the same button reads "Send report".
        await({ submit.text.toString() }) { it == "Send report" }
        submit.performClick()

        val ending = activity.requireViewById<View>(R.id.ending_screen)
        await({ ending.visibility }) { it == View.VISIBLE }
        // The report is read back from the server, so this checks what the screen sent through the
        // report calls rather than the screen's own state.
        val kept = backend.get("/v2/organizations/o1/reports/items")
        assertTrue(kept, kept.contains(""""reporter":"ada@example.org""""))
        assertTrue(kept, kept.contains(""""resourceId":"p1","resourceType":"post","reportReason":"inappropriate","comment":"Spam link""""))
        // Exactly one tracking event is expected, the submit. Opening the screen and pressing Next
        // record none.
        assertEquals(listOf("Android | Report post > Submit"), tracking.screens.map { it.eventName })

        // The ending screen's action button finishes the activity.
        ending.requireViewById<Button>(R.id.fullscreen_error_action).performClick()
        await({ activity.isFinishing }) { it }

        // A second open on the same post runs a new store against the same server, which now holds
        // the report, so the screen shows its already-reported view.
        val again = open(ResourceItem.Post("p1"))
        await({ again.requireViewById<View>(R.id.already_reported_view).visibility }) { it == View.VISIBLE }
        assertEquals(View.GONE, again.requireViewById<View>(R.id.ending_screen).visibility)
    }

    @Test
    fun aQuickDoubleTapOnSendReportSendsTheReportOnce() {
        // The setup and steps are the same as in the test above, up to the comment step.
        backend.put("/v1/accounts/ada@example.org", """{"password":"secret","organizationTokens":[{"token":"token-1"}]}""")
        val activity = open(ResourceItem.Post("p1"))
        val list = activity.requireViewById<RecyclerView>(R.id.recycler_view)
        val submit = activity.requireViewById<Button>(R.id.submit_button)
        await({ list.adapter!!.itemCount }) { it == 7 }
        list.row(2).performClick()
        await({ submit.isEnabled }) { it }
        submit.performClick()
        await({ submit.text.toString() }) { it == "Send report" }

        // Both presses run on the test thread with nothing idled between them, so the second press
        // comes before the screen has left the comment step.
        submit.performClick()
        submit.performClick()

        await({ activity.requireViewById<View>(R.id.ending_screen).visibility }) { it == View.VISIBLE }
        // This counts calls through the wrapped report method, so a second send from the screen
        // would show up here even if the server kept one report.
        assertEquals(1, reportRequests)
    }
}
