/*
 * Tests ShortcutsSectionViewModel as a LiveData that turns a hand-made Store's HomepageState into
 * a HomepageDestination. The fake store exposes a MutableLiveData that the test writes to
 * directly, and it records each dispatched intent instead of acting on it. Three states are
 * written in turn. After each one, the mapped screen, the callbacks sent back through dispatch, or
 * the Finished destination is read straight from mediator.value.
 */
package shortcuts.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.calltoaction.section.CallToActionData
import app.di3.ResourceIds
import app.error.LocalizedString
import app.home2.FeedItem
import app.home2.ViewMode
import app.homepage.HomepageEvent
import app.homepage.HomepageIntent
import app.homepage.HomepageLevel
import app.homepage.HomepageState
import app.homepage.NavigationState
import app.store3.Action2
import app.store3.SimpleLoadingState
import app.store3.Store
import app.topbar.NavigationIcon
import app.topbar.TopAppBarState
import homepage.HomepageDestination
import homepage.HomepageSection
import homepage.HomepageUiState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Read the homepage (job 11): the homepage's state mediator maps the store's state into what the
 * screen draws (its sections, top bar, refresh, contribute button and navigation), and the
 * button and the up arrow dispatch back to the store.
 */
@RunWith(RobolectricTestRunner::class)
class ShortcutsSectionViewModelTest {
    /**
     * Intents are kept in dispatch order; the test compares the whole list, so order and count
     * both matter.
     */
    private val dispatched = mutableListOf<HomepageIntent>()
    private val store = object : Store<HomepageState, HomepageIntent> {
        // Starts from a default HomepageState, so currentState's !! has a value before any test
        // write.
        val mutableState = MutableLiveData(HomepageState())
        override val state: LiveData<HomepageState> = mutableState
        override val currentState get() = mutableState.value!!
        override fun dispatch(action: HomepageIntent) { dispatched += action }
        override fun dispatchShared(action: Action2) = Unit
    }
    /**
     * The empty observer keeps the mediator active, so each write to mutableState is reflected in
     * mediator.value right away.
     */
    private val mediator = ShortcutsSectionViewModel(store).apply { observeForever {} }

    /**
     * Fails on the cast unless the destination is a Screen holding Data, so it is only used before
     * the Finished state is written.
     */
    private fun screen() = (mediator.value as HomepageDestination.Screen).homepageScreen as HomepageUiState.Data

    @Test
    fun theScreenShowsTheStoresSectionsAndSendsItsTapsBack() {
        val title = LocalizedString("en", "Join us", null)
        val cta = FeedItem.CallToAction("c", title, null, "https://example.com", "#000000", "#FFFFFF", null)
        store.mutableState.value = HomepageState(
            canContribute = true,
            homepageSectionList = listOf(
                FeedItem.Welcome("w"),
                FeedItem.Alert("a", "alerts", title),
                FeedItem.ContentStream("s", "stream1", ViewMode.LIST),
                cta,
                FeedItem.LearningCurrentTraining("l"),
            ),
            homepageSectionLoadingState = mapOf("w" to SimpleLoadingState.Idle, "s" to SimpleLoadingState.Loading),
        )

        // The learning section is dropped while its toggle is off; the others keep their order.
        assertEquals(
            listOf(
                HomepageSection.Welcome("w"),
                HomepageSection.AlertInfo("a", "alerts"),
                HomepageSection.ContentStream("s", "stream1", ViewMode.LIST),
                HomepageSection.CallToAction("c", CallToActionData(title, null, "https://example.com", "#000000", "#FFFFFF", null)),
            ),
            screen().homepageSectionList,
        )
        // True because section "s" is Loading in the loading map; the next state maps only "w" to
        // Idle, and then it is false.
        assertTrue("a section still loads", screen().isRefreshing)
        assertEquals(homepage.NavigationState.Idle, screen().uiNavigationState)
        val topBar = screen().uiTopNavigation as TopAppBarState.Regular
        assertEquals(ResourceIds.homepageTitle, topBar.topAppBarTitle!!.resId)

        // The button is clicked before the up icon, which is why the expected list has contribute
        // first and back second.
        screen().uiFloatingActionButton!!.onClick()
        (topBar.topNavigationIcon as NavigationIcon.Up).iconAction()
        assertEquals(listOf(HomepageEvent.OnContributeClicked, HomepageEvent.OnBackPressed), dispatched)

        // Without canContribute the button is null. The title then carries screenTitle's text
        // rather than a resource id, and the store's navigation state maps to the homepage one.
        store.mutableState.value = HomepageState(
            screenTitle = "News",
            navigationState = NavigationState.OpenCreatePost,
            homepageSectionLoadingState = mapOf("w" to SimpleLoadingState.Idle),
        )
        assertFalse(screen().isRefreshing)
        assertNull("no button without the right to contribute", screen().uiFloatingActionButton)
        assertEquals("News", (screen().uiTopNavigation as TopAppBarState.Regular).topAppBarTitle!!.text)
        assertEquals(homepage.NavigationState.OpenCreatePost, screen().uiNavigationState)

        // A Finished level replaces the Screen destination entirely and carries fromUp over.
        store.mutableState.value = HomepageState(homepageLevel = HomepageLevel.Finished(fromUp = true))
        assertEquals(HomepageDestination.Finished(fromUp = true), mediator.value)
    }
}
