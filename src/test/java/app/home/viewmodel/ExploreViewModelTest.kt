package app.home.viewmodel

import androidx.lifecycle.MutableLiveData
import app.account2.InMemoryOwnerSources
import app.auth.AuthState
import app.customer.AppSection
import app.customer.ExploreFeature
import app.customer.ExploreModule
import app.customer.Highlight
import app.customer.HighlightableFeatureWithState
import app.customer.MobileConfiguration
import app.navigation7.ContentRequest
import app.state6.ExploreState
import app.store3.SimpleLoadingState
import app.util3.LocalizedString
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Explore all features (job 8): the explore mediator joins the owner, the mobile configuration,
 * the navigation, the highlights and the instances with the explore state into what the screen
 * shows.
 */
@RunWith(RobolectricTestRunner::class)
class ExploreViewModelTest {
    private val name = LocalizedString("en", "Feature", null)
    private val news = ExploreFeature.NewsFeature("news", name)
    private val learning = ExploreFeature.LearningFeature("learning", name)
    private val configuration = MobileConfiguration(
        "c1", "Config", 1, listOf(news),
        ExploreModule(name, true, false, listOf(news, learning)),
        null, null,
    )
    private val owner = MutableLiveData<AuthState>()
    private val config = MutableLiveData<MobileConfiguration?>()
    private val navigation = MutableLiveData<ContentRequest>()
    private val highlights = MutableLiveData<List<HighlightableFeatureWithState>>()
    private val sites = MutableLiveData<List<*>>()
    private val instances = MutableLiveData<List<*>>()
    private val state = MutableLiveData<ExploreState>()
    private val mediator = ExploreStateMediator(owner, config, navigation, highlights, sites, instances, state)
        .apply { observeForever {} }

    @Test
    fun theScreenShowsTheConfiguredFeaturesOfASignedInOwner() {
        owner.value = AuthState.Unauthenticated
        config.value = configuration
        assertNull("nothing is shown before the explore state", mediator.value)

        state.value = ExploreState(ownerState = SimpleLoadingState.Loading, mobileNavigationState = SimpleLoadingState.Loading)
        assertEquals(emptyList<ExploreFeatureModule>(), mediator.value!!.secondaryModules)
        assertEquals(SimpleLoadingState.Idle, mediator.value!!.ownerState)

        val sampleOwner = InMemoryOwnerSources.sampleOwner()
        owner.value = AuthState.Authenticated(sampleOwner, InMemoryOwnerSources.sampleToken())
        assertTrue(mediator.value!!.noState)
        assertTrue(mediator.value!!.searchEnable)
        assertEquals(listOf(ExploreFeatureModule(news, false)), mediator.value!!.secondaryModules)
        // Navigation is off in this configuration, so its load and root node are not shown.
        navigation.value = ContentRequest.ContentRequestIgnored(children = emptyList())
        assertEquals(SimpleLoadingState.Idle, mediator.value!!.mobileNavigationState)
        assertNull(mediator.value!!.mobileNavigationRootNode)

        // Learning shows once an instance stands, with a badge while it is highlighted.
        instances.value = listOf("academy")
        highlights.value = listOf(HighlightableFeatureWithState(AppSection.LEARNING, Highlight.Highlighted))
        state.value = ExploreState(openedNodes = mapOf("n1" to true))
        assertEquals(
            listOf(ExploreFeatureModule(news, false), ExploreFeatureModule(learning, true)),
            mediator.value!!.secondaryModules,
        )
        assertEquals(mapOf("n1" to true), mediator.value!!.openedNodes)
        assertEquals(false, mediator.value!!.noState)
    }
}
