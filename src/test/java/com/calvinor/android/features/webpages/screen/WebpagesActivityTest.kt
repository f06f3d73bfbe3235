/*
 * Opens WebpagesActivity from a notification intent and follows the page through its life. It
 * checks the shadow web view's last loaded URL, the screen event tracked when the page finishes,
 * and the notification leaving the unread set. It then checks that back is handled by the web
 * view's history and that the top bar's navigation icon finishes the activity. Screen implements
 * the Hilt component interfaces itself and returns this from every builder step, so Hilt's
 * view-model factory ends up calling its map with the SavedStateHandle it captured.
 */
package com.calvinor.android.features.webpages.screen

import org.junit.Rule
import app.helpers.PostedAtOnce
import analytics3.AnalyticsEvent2
import analytics3.AnalyticsScreen2
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.account2.InMemoryOwnerSources
import app.api.NetworkModule
import app.auth.OrganizationToken
import app.base.InjectingApplication
import app.helpers.EnglishLanguages
import app.helpers.HostApiClient
import app.helpers.InMemoryNotificationCentre
import app.helpers.NoLearningLinks
import app.helpers.ScreenRecorder
import app.helpers.TestUserNames
import app.helpers.activityGraph
import app.helpers.await
import app.helpers.notificationGroup
import app.helpers.notificationUseCases
import app.helpers.put
import app.helpers.systemNotifications
import app.helpers.webpagesViewModel
import app.notification.NotificationRemoteDataSource
import app.topbar.TopAppBarState
import app.webpages2.WebpagesResult
import com.calvinor.android.http.model.ApiNotificationGroup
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
import java.util.concurrent.Executor
import javax.inject.Provider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.BackendServer
import webpages.WebpagesActivityInjector
import webpages.WebpagesFragmentInjector
import webpages.compose.WebpagesViewModel

/**
 * Job 31: a web page opened from a notification shows in the app (WebpagesActivity with its
 * WebpagesFragment, whose WebpagesStore the component's view-model map builds from the screen's
 * arguments): the store hands the page to the web view, the page displayed is tracked and its
 * notification marked read; back goes through the page's history, and the up button closes the screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = InjectingApplication::class)
class WebpagesActivityTest {
    @get:Rule val postedAtOnce = PostedAtOnce()

    private val context = RuntimeEnvironment.getApplication()
    private val url = "https://intranet.example/pages/welcome"
    /**
     * Filled by the ScreenRecorder handed to the view model, so the test can compare the exact
     * events in order.
     */
    private val tracked = mutableListOf<AnalyticsEvent2>()

    private val backend = BackendServer.start(0)
    private val owners = InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner()).owners
    /**
     * The organisation token aims host.client at the backend under organisation id o1. The
     * notification data source built in the view-model map uses this client.
     */
    private val host = HostApiClient(context).also {
        it.tokens.setOrganizationToken(OrganizationToken(backend.baseUrl(), null, null, "o1", "Org One", "org-one", "refresh-1", "token-1"))
    }
    /**
     * Starts with n-7 unread. Waiting for the set to empty is how the test sees the notification
     * marked read.
     */
    private val centre = InMemoryNotificationCentre().also { it.unread += "n-7" }

    @After
    fun stop() {
        backend.stop()
    }

    /** The graph down to the screen's injectors (which set nothing the test reads) and its view-model map. */
    inner class Screen : ActivityComponent, GeneratedComponent, WebpagesActivityInjector, WebpagesFragmentInjector,
        DefaultViewModelFactories.ActivityEntryPoint, DefaultViewModelFactories.FragmentEntryPoint,
        ViewModelComponentBuilder, ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint,
        FragmentComponentManager.FragmentComponentBuilderEntryPoint, FragmentComponentBuilder, FragmentComponent {
        /**
         * Set by savedStateHandle() while Hilt builds the view-model component, then read by the
         * provider below. It is null until that call, so the provider's handle!! would throw if it
         * ran earlier.
         */
        private var handle: SavedStateHandle? = null

        override fun inject(webpagesActivity: WebpagesActivity) = Unit
        override fun inject(webpagesFragment: WebpagesFragment) = Unit
        /**
         * Marks WebpagesViewModel as a class the Hilt factory may build, and passes this object as
         * the builder that factory starts from.
         */
        override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
            DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(mapOf(WebpagesViewModel::class.java to true), this)
        /**
         * Stores the handle and returns this, as every builder method here does, so build() hands
         * back the same object with the handle in place.
         */
        override fun savedStateHandle(handle: SavedStateHandle) = also { this.handle = handle }
        override fun viewModelLifecycle(viewModelLifecycle: ViewModelLifecycle) = this
        override fun fragmentComponentBuilder() = this
        override fun fragment(fragment: Fragment) = this
        override fun build(): Screen = this
        /**
         * No view model here is created with assisted injection, so this map is empty.
         */
        override fun getHiltViewModelAssistedMap(): Map<Class<*>, Any> = emptyMap()
        /**
         * Each call builds a new WebpagesViewModel with a fresh remote data source. The recorder
         * writes into the test's tracked list, and the notification use cases run their executor
         * tasks on the calling thread.
         */
        override fun getHiltViewModelMap(): Map<Class<*>, Provider<ViewModel>> = mapOf(
            WebpagesViewModel::class.java to Provider<ViewModel> {
                val remote = NotificationRemoteDataSource(host.client, context, EnglishLanguages, TestUserNames, NoLearningLinks)
                webpagesViewModel(
                    handle!!, ScreenRecorder(tracked), notificationUseCases(context, owners, remote, centre, Executor { it.run() }),
                    systemNotifications(context, owners),
                )
            },
        )
    }

    /**
     * Serialises an unread group with the app's own Moshi configuration, so the JSON has the shape
     * the app parses, and serves it at the item path for that id.
     */
    private fun storeNotification(id: String) {
        backend.put("/v1/notification/items/$id", NetworkModule().provideMoshi().adapter(ApiNotificationGroup::class.java).toJson(notificationGroup(id, read = false)))
    }

    /**
     * Searches depth first. It returns the view itself if it is a WebView, otherwise the first
     * WebView found among a group's children in order, or null.
     */
    private fun webView(view: View): WebView? = view as? WebView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { webView(group.getChildAt(it)) } }

    @Test
    fun thePageOfANotificationShowsIsTrackedMarksItReadAndBackGoesThroughThePageBeforeTheUpButtonCloses() {
        // The notification is stored and the injector set before the activity is built, because
        // setup() creates the fragment and its view model.
        storeNotification("n-7")
        (RuntimeEnvironment.getApplication() as InjectingApplication).injector = activityGraph { Screen() }
        val intent = WebpagesActivity.createNotificationIntent(
            context, AnalyticsScreen2.LEARNING, url, notificationIdl = "n-7", isFromNotification = true,
        )
        val screen = Robolectric.buildActivity(WebpagesActivity::class.java, intent).setup().get()
        // single() fails the test unless the activity holds exactly one fragment.
        val page = screen.supportFragmentManager.fragments.single() as WebpagesFragment

        // The web view may appear only after setup, so the test waits until one exists and has
        // been asked to load a URL.
        val webView = await({ webView(page.requireView()) }) { it != null && shadowOf(it).lastLoadedUrl != null }!!
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
        // The shadow web view loads no real page, so the test calls the registered client's
        // page-finished callback itself to drive the tracking.
        shadowOf(webView).webViewClient.onPageFinished(webView, url)
        // Exactly one event: the LEARNING screen taken from the intent, with both other fields
        // null.
        assertEquals(listOf(AnalyticsEvent2.WebpagesScreen(AnalyticsScreen2.LEARNING, null, null)), tracked)
        await({ centre.unread }) { it.isEmpty() }

        // The page's history as the web view keeps it once a link of the page is followed.
        shadowOf(webView).pushEntryToHistory(url)
        shadowOf(webView).pushEntryToHistory("https://intranet.example/pages/news")
        @Suppress("DEPRECATION")
        screen.onBackPressed()
        // With two history entries the web view can go back. Back is therefore passed to it once
        // and the activity stays open.
        assertEquals(1, shadowOf(webView).goBackInvocations)
        assertFalse(screen.isFinishing)

        // ViewModelProvider(page) returns the instance the fragment already holds, so this state
        // is the one driving the screen.
        val state = ViewModelProvider(page)[WebpagesViewModel::class.java].getViewState()
        val bar = (state.value as WebpagesResult.Screen).webpagesScreen.uiTopNavigation as TopAppBarState.Regular
        // Calls the navigation icon's action directly instead of clicking a view. The activity
        // finishing and the state turning Finished show that up closes the screen.
        bar.topNavigationIcon.action()
        await({ screen.isFinishing }) { it }
        assertTrue(state.value is WebpagesResult.Finished)
    }
}
