/*
 * Opens CommunityFilterActivity on a given query through an injected test graph, types a keyword,
 * leaves with back and reads the activity's result. The graph hands out OwnerSpacesViewModel from
 * its view-model map. That view model is built over FeedRepository on a local BackendServer and an
 * OwnerUseCase on in-memory owner sources. Each fragment injector sets only a language provider, a
 * ScreenRecorder or nothing. Whole queries are compared, so the result must match the input in
 * every field but the keyword.
 */
package com.calvinor.android.features.community.ui.filter

import android.app.Activity
import android.widget.EditText
import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
import app.base.InjectingApplication
import app.community.CommunityFilterQuery
import app.feed5.FeedRepository
import app.helpers.BackendApiClient
import app.helpers.EnglishLanguages
import app.helpers.MainDispatchers
import app.helpers.ScreenRecorder
import app.helpers.ViewModelGraph
import app.helpers.activityGraph
import app.helpers.await
import app.helpers.testAppContainer
import app.helpers.unused
import app.spaces2.CommunityFilterActivityInjector
import app.spaces2.CommunityFilterFragmentInjector
import app.spaces2.CommunityFilterNavigationFragmentInjector
import app.spaces2.CommunityFilterPostTypeFragmentInjector
import app.spaces2.CommunityFilterRelevantCommentFragmentInjector
import app.spaces2.OwnerSpacesViewModel
import com.calvinor.android.R
import communityfilter.CommunityFilterTagFragmentInjector
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.BackendServer

/**
 * The community filter (job 20): CommunityFilterActivity opens on the query that it is given, its
 * navigation shows the keyword filter over the activity's OwnerSpacesViewModel (built through the
 * component's view-model map, over the app's feed repository and owner use case), and leaving it hands
 * the edited query back as the screen's result.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = InjectingApplication::class)
class CommunityFilterActivityTest {
    private val backend = BackendServer.start(0)
    private val sources = InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner(), InMemoryOwnerSources.sampleToken())

    @After
    fun stop() {
        // Stops the server that each test instance starts when it is constructed.
        backend.stop()
    }

    /**
     * Called through the map's factory, so the view model is built only when the activity first
     * asks for it.
     */
    private fun filter() = OwnerSpacesViewModel(
        FeedRepository(testAppContainer(BackendApiClient(backend).tokens)),
        OwnerUseCase(MainDispatchers, sources.owners, sources.tokens, unused(), unused()),
    )

    /** The graph down to the screen's injectors and its view-model map. */
    inner class Screen : ViewModelGraph(mapOf(OwnerSpacesViewModel::class.java to { filter() })),
        CommunityFilterActivityInjector, CommunityFilterFragmentInjector, CommunityFilterNavigationFragmentInjector,
        CommunityFilterPostTypeFragmentInjector, CommunityFilterRelevantCommentFragmentInjector, CommunityFilterTagFragmentInjector {
        override fun inject(communityFilterActivity: CommunityFilterActivity) = Unit
        override fun injectCommunityFilterFragment(communityFilterFragment: CommunityFilterFragment) {
            communityFilterFragment.languageProvider = EnglishLanguages
            communityFilterFragment.trackingManager = ScreenRecorder()
        }
        override fun injectCommunityFilterNavigationFragment(communityFilterNavigationFragment: CommunityFilterNavigationFragment) {
            communityFilterNavigationFragment.trackingManager = ScreenRecorder()
        }
        override fun injectCommunityFilterPostTypeFragment(communityFilterPostTypeFragment: CommunityFilterPostTypeFragment) = Unit
        override fun injectCommunityFilterRelevantCommentFragment(communityFilterRelevantCommentFragment: CommunityFilterRelevantCommentFragment) = Unit
        override fun injectCommunityFilterTagFragment(communityFilterTagFragment: CommunityFilterTagFragment) {
            communityFilterTagFragment.languageProvider = EnglishLanguages
        }
    }

    @Test
    fun theKeywordTypedIsInTheQueryThatLeavingTheFilterHandsBack() {
        (RuntimeEnvironment.getApplication() as InjectingApplication).injector = activityGraph { Screen() }
        // Every field given here must come back unchanged, since the expected result differs only
        // in its keyword.
        val query = CommunityFilterQuery("c1", null, null, listOf("IDEA"), null)
        val intent = CommunityFilterActivity.createIntent(RuntimeEnvironment.getApplication(), query)
        val activity = Robolectric.buildActivity(CommunityFilterActivity::class.java, intent).setup().get()
        // The field may not exist yet when setup returns, so it is polled until findViewById finds
        // it; the !! turns a null result into a failure.
        val keyword = await({ activity.findViewById<EditText>(R.id.keyword_edit_text) }) { it != null }!!

        keyword.setText("seeds")
        @Suppress("DEPRECATION")
        activity.onBackPressed()

        await({ activity.isFinishing }) { it }
        // Robolectric's shadow records the code and intent the activity passed to setResult.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        @Suppress("DEPRECATION")
        val result = shadowOf(activity).resultIntent.getParcelableExtra<CommunityFilterQuery>("com.calvinor.android.extra.filterQuery")
        // Equality compares every field of the query, so a change to any field other than the
        // keyword also fails here.
        assertEquals(query.copy(keyword = "seeds"), result)
    }
}
