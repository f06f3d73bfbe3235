package com.calvinor.android.features.webpages.screen

import analytics3.AnalyticsScreen2
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.base.InjectingApplication
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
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
import webpages.WebpagesFragmentInjector

/** Job 31: a web page opens in the app at its address; back goes through its history before the host's. */
@RunWith(RobolectricTestRunner::class)
@Config(application = InjectingApplication::class)
class WebpagesFragmentTest {

    /** The host activity as the generated graph makes it: the page is injected as the component does. */
    class Host : FragmentActivity(), GeneratedComponentManager<Any> {
        override fun generatedComponent(): Any = object : FragmentComponentManager.FragmentComponentBuilderEntryPoint, GeneratedComponent {
            override fun fragmentComponentBuilder() = object : FragmentComponentBuilder {
                override fun fragment(fragment: Fragment) = this
                override fun build(): FragmentComponent = Injector()
            }
        }
    }

    class Injector : FragmentComponent, WebpagesFragmentInjector {
        override fun inject(webpagesFragment: WebpagesFragment) = Unit
    }

    @Test
    fun thePageOfItsAddressShowsAndBackGoesThroughItsHistoryFirst() {
        (RuntimeEnvironment.getApplication() as InjectingApplication).injector =
            object : FragmentGetContextFix.FragmentGetContextFixEntryPoint, GeneratedComponent {
                override fun getDisableFragmentGetContextFix() = emptySet<Boolean>()
            }
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val page = WebpagesFragment.newInstance("https://intranet.example/pages/welcome", AnalyticsScreen2.NONE)
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, page, "page").commitNow()

        val webView = shadowOf(page.requireView() as WebView)
        assertEquals("https://intranet.example/pages/welcome", webView.lastLoadedUrl)
        assertFalse(page.handleBackPressed())

        // The page's history as the web view keeps it once a link of the page is followed.
        webView.pushEntryToHistory("https://intranet.example/pages/welcome")
        webView.pushEntryToHistory("https://intranet.example/pages/news")
        assertTrue(page.handleBackPressed())
        assertEquals(1, webView.goBackInvocations)
        assertFalse(page.handleBackPressed())
    }
}
