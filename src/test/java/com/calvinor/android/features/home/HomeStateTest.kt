/*
 * Checks how the store's home state is turned into the screen's home state through toHomeState.
 * The state helper fixes the owner, a logo URL, the string "3" and a deep-link resolver, so each
 * test varies only the base state, the site and instance lists and the section highlights, then
 * compares the tabs, the selected tab, the logo and the unread flag it yields.
 * FeatureToggle.featuresManager is a global that each test sets to enable exactly one flag, and
 * reset clears it after every test so no flag carries into the next one.
 */
package com.calvinor.android.features.home

import app.account2.InMemoryOwnerSources
import app.customer.AppSection
import app.customer.Branding
import app.customer.ExploreFeature
import app.customer.ExploreModule
import app.customer.Highlight
import app.customer.HighlightableFeatureWithState
import app.customer.MobileConfiguration
import app.customer.VideoGalleryConfiguration
import app.customer.WebpagesConfiguration
import app.feature4.FeatureToggle
import app.feature4.FeaturesManager
import app.home.PermissionAction
import app.home.ScreenLevel
import app.home.TabAction
import app.home.tab.HomeTab
import app.hometab.DeepLinkResolver
import app.instance2.Instance
import app.reducers3.LabelReducer
import app.store3.SimpleLoadingState
import app.util3.LocalizedString
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The home screen with its tabs (job 7): the home store's state becomes the tabs that show. The
 * video gallery needs a site of the play video configuration, learning an instance, news always
 * shows, and explore follows its visible modules.
 */
@RunWith(RobolectricTestRunner::class)
class HomeStateTest {
    /**
     * One name shared by every feature and by the explore module, so the expected tabs differ only
     * by feature and type.
     */
    private val name = LocalizedString("en", "Tab", null)
    private val news = ExploreFeature.NewsFeature("news", name)
    /**
     * The gallery's configuration names site "s1"; the first test gets a gallery tab only once a
     * site with that id is passed.
     */
    private val videos = ExploreFeature.VideoGalleryFeature("videos", name, VideoGalleryConfiguration(listOf("s1")))
    private val learning = ExploreFeature.LearningFeature("learning", name)
    /**
     * Main features are news then videos, in that order, and the explore module carries the
     * learning feature.
     */
    private val configuration = MobileConfiguration(
        "c1", "Config", 1,
        listOf(news, videos),
        ExploreModule(name, true, false, listOf(learning)),
        null, null,
    )
    /**
     * Base store state that the tests vary with copy: level RootLevel is swapped for FirstLevel in
     * the hidden case, and the idle configuration loading state is swapped for an error.
     */
    private val storeState = app.home.HomeState(
        PermissionAction.Dismiss, null, SimpleLoadingState.Idle, SimpleLoadingState.Idle, configuration,
        SimpleLoadingState.Idle, null, null, ScreenLevel.RootLevel, false, null, true,
    )
    private val owner = InMemoryOwnerSources.sampleOwner()
    private val resolver = DeepLinkResolver(RuntimeEnvironment.getApplication())

    @After
    fun reset() {
        // Clears the global manager so a flag enabled in one test cannot change the tabs of the
        // next.
        FeatureToggle.featuresManager = null
    }

    /**
     * Defaults to the shared store state; sites and instances have no default, so every call says
     * whether the lists are empty, null or filled.
     */
    private fun state(
        base: app.home.HomeState = storeState,
        sites: List<Instance>?,
        instances: List<Instance>?,
        highlights: List<HighlightableFeatureWithState> = emptyList(),
    ) = base.toHomeState(
        owner, Branding(Branding.Logo.LogoUrl("https://cdn.example.org/logo.png"), null),
        sites, instances, highlights, "3", resolver,
    )

    @Test
    fun theVideoGalleryNeedsASiteAndExploreALearningInstance() {
        // Only VIDEO_GALLERY answers true, so the gallery tab hangs only on whether a matching
        // site is passed.
        FeatureToggle.featuresManager = object : FeaturesManager {
            override fun isFeatureEnabled(flags: FeatureToggle) = flags == FeatureToggle.VIDEO_GALLERY
        }

        // No sites and null instances leave only the news tab, unhighlighted; its id "news" is
        // selected, and here it is also the first tab.
        val bare = state(sites = emptyList(), instances = null) as HomeState.MainLevel
        assertEquals(listOf<HomeTab>(HomeTab.HomeMainFeatureTab(news, false)), bare.tabs)
        assertEquals("news", bare.selectedTab)
        assertEquals("https://cdn.example.org/logo.png", bare.logoUrl)
        assertEquals(true, bare.hasUnreadNotifications)

        val site = Instance("s1", "Videos", "videos")
        // Site "s1" matches the gallery's configuration, and one instance plus a LEARNING
        // highlight add the explore tab after the main features.
        val full = state(
            sites = listOf(site), instances = listOf(Instance("i1", "Academy", "academy")),
            highlights = listOf(HighlightableFeatureWithState(AppSection.LEARNING, Highlight.Highlighted)),
        ) as HomeState.MainLevel
        // The explore tab's true flag comes from the LEARNING highlight, since its module holds
        // the learning feature; news and videos stay false.
        assertEquals(
            listOf(
                HomeTab.HomeMainFeatureTab(news, false),
                HomeTab.HomeMainFeatureTab(videos, false),
                HomeTab.HomeExploreTab(configuration.exploreFeature!!, true),
            ),
            full.tabs,
        )

        // The first level hides the tabs; a configuration error wins over the stored configuration.
        assertSame(HomeState.Hidden, state(storeState.copy(level = ScreenLevel.FirstLevel), listOf(site), null))
        // The expected Error state carries the same errorMessage object as the loading state.
        val error = SimpleLoadingState.Error(app.util3.ErrorMessage.fromMessage("offline"))
        assertEquals(HomeState.Error(error.errorMessage), state(storeState.copy(loadingMobileConfigurationState = error), listOf(site), null))
    }

    /** A web page tab is no app section: it shows unhighlighted, and a tab reset with it first selects no section. */
    @Test
    fun aConfiguredWebPageTabShowsWithoutASection() {
        // Only WEB_PAGES is on, so the page feature is allowed as a tab.
        FeatureToggle.featuresManager = object : FeaturesManager {
            override fun isFeatureEnabled(flags: FeatureToggle) = flags == FeatureToggle.WEB_PAGES
        }
        val page = ExploreFeature.WebpagesFeature("page", name, WebpagesConfiguration("office-building", "https://intranet.example.org"))
        // The page is put ahead of news so that it becomes the first tab.
        val withPage = storeState.copy(mobileConfiguration = configuration.copy(mainFeatures = listOf(page, news)))

        // Highlighting NEWS lights only the news tab.
        val home = state(
            withPage, sites = emptyList(), instances = null,
            highlights = listOf(HighlightableFeatureWithState(AppSection.NEWS, Highlight.Highlighted)),
        ) as HomeState.MainLevel
        // Order follows the configuration: page first, then news.
        assertEquals(listOf<HomeTab>(HomeTab.HomeMainFeatureTab(page, false), HomeTab.HomeMainFeatureTab(news, true)), home.tabs)
        assertEquals("page", home.selectedTab)
        // The reducer runs on the store state alone, with no tab list, and leaves no tab selected.
        assertEquals(null, LabelReducer.reducer(withPage, TabAction.TabReset).selectedTab)
    }
}
