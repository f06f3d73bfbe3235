package com.calvinor.android.features.webpages.screen

import analytics3.AnalyticsScreen2
import android.os.Looper
import android.webkit.WebView
import androidx.fragment.app.Fragment
import app.base.InjectingApplication
import app.helpers.activityGraph
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponent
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
import webpages.WebpagesActivityInjector
import webpages.WebpagesFragmentInjector

/**
 * Job 31: a link opens its web page in the app (WebpagesActivity with its WebpagesFragment); back
 * goes through the page's history before it closes the screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = InjectingApplication::class)
class WebpagesActivityTest {

    /** The graph as the component makes it, down to the screen's injectors (which set nothing the test reads). */
    private fun graph(): Any = activityGraph { Screen() }

    class Screen : ActivityComponent, GeneratedComponent, WebpagesActivityInjector, WebpagesFragmentInjector,
        FragmentComponentManager.FragmentComponentBuilderEntryPoint, FragmentComponent {
        override fun inject(webpagesActivity: WebpagesActivity) = Unit
        override fun inject(webpagesFragment: WebpagesFragment) = Unit
        override fun fragmentComponentBuilder() = object : FragmentComponentBuilder {
            override fun fragment(fragment: Fragment) = this
            override fun build(): FragmentComponent = this@Screen
        }
    }

    @Test
    fun theLinkOpensItsPageAndBackGoesThroughThePageBeforeClosing() {
        (RuntimeEnvironment.getApplication() as InjectingApplication).injector = graph()
        val intent = WebpagesActivity.createIntent(
            RuntimeEnvironment.getApplication(), AnalyticsScreen2.NONE, "https://intranet.example/pages/welcome"
        )
        val screen = Robolectric.buildActivity(WebpagesActivity::class.java, intent).setup().get()

        val page = screen.supportFragmentManager.fragments.single() as WebpagesFragment
        val webView = shadowOf(page.requireView() as WebView)
        assertEquals("https://intranet.example/pages/welcome", webView.lastLoadedUrl)

        // The page's history as the web view keeps it once a link of the page is followed.
        webView.pushEntryToHistory("https://intranet.example/pages/welcome")
        webView.pushEntryToHistory("https://intranet.example/pages/news")
        @Suppress("DEPRECATION")
        screen.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, webView.goBackInvocations)
        assertFalse(screen.isFinishing)

        @Suppress("DEPRECATION")
        screen.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, webView.goBackInvocations)
        assertTrue(screen.isFinishing)
    }
}
