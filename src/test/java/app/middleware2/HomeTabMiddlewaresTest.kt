/*
 * Tests that the home screen's tab middlewares save the selected tab to account preferences and
 * read it back, and that a feature flag decides whether search is shown. The save and restore
 * middlewares share one HomeTabController, built over an in-memory owner source, the shared
 * account preferences and a task handler. Each middleware is invoked directly with a small
 * HomeStore whose reduce function is passed as the next step, so the reduced state can be read as
 * soon as invoke returns. Preferences persist per account, so an @After step clears the sample
 * owner's account after each test.
 */
package app.middleware2

import app.account.SharedAccountPreferences
import app.account2.InMemoryOwnerSources
import app.home.Action
import app.home.HomeEvent
import app.home.HomeState
import app.home.PermissionAction
import app.home.ScreenLevel
import app.hometab.HomeTabController
import app.reducers3.FlagReducer
import app.reducers3.LabelReducer
import app.store3.Action2
import app.store3.ApiFields
import app.store3.SimpleLoadingState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import navigation.FavoritesFeature
import navigation.FeatureFlag
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import usecase.DatabaseTaskHandler

/**
 * Home with tabs (job 7): the selected tab is saved when search opens and restored when the screen
 * starts; the native-search flag hides the toolbar's search.
 */
@RunWith(RobolectricTestRunner::class)
class HomeTabMiddlewaresTest {

    /**
     * The task handler calls run on each task it is given, on the calling thread, so that work
     * completes before the middleware's invoke returns and the assertions need not wait.
     */
    private val controller = HomeTabController(
        InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner()).owners,
        SharedAccountPreferences(RuntimeEnvironment.getApplication()),
        DatabaseTaskHandler { it.run() },
    )

    /** Runs the home reducer for the tab over every action, as the store does after its middlewares. */
    private inner class HomeStore(var state: HomeState) : ApiFields<Action, HomeState> {
        // currentState reads the mutable state field, so a middleware sees each reduction at once.
        override val currentState get() = state
        override fun dispatch(action: Action) = reduce(action)
        // Shared actions are ignored, so only home actions can change this store's state.
        override fun dispatchShared(action: Action2) = Unit
        // Takes the wider store3 Action so it can serve as the middleware's next function.
        // Anything that is not a home Action is dropped. LabelReducer runs first and FlagReducer
        // runs on its result.
        fun reduce(action: app.store3.Action) {
            if (action is Action) state = FlagReducer.reducer(LabelReducer.reducer(state, action), action)
        }
    }

    /** The account's preferences outlive the test (AccountPreferences keeps one instance per account). */
    @After
    fun clearTheAccountsPreferences() =
        SharedAccountPreferences(RuntimeEnvironment.getApplication()).clear(InMemoryOwnerSources.sampleOwner().currentAccount.id)

    /**
     * Every field is idle, dismissed or at root level, and only the selected tab varies, so each
     * assertion isolates what the middleware changed.
     */
    private fun home(selectedTab: String?) = HomeState(
        PermissionAction.Dismiss, null, SimpleLoadingState.Idle, SimpleLoadingState.Idle, null,
        SimpleLoadingState.Idle, selectedTab, null, ScreenLevel.RootLevel, false, null, false,
    )

    /**
     * The same controller and preferences serve both stores, which is what carries the tab from
     * one screen start to the next.
     */
    @Test
    fun theTabOpenWhenTheHomePausesIsRestoredOnTheNextStart() {
        val before = HomeStore(home(selectedTab = "Chat"))
        // The save middleware runs on OnPause while "Chat" is selected.
        AccountPreferencesSaveMiddleware(controller).invoke(HomeEvent.OnPause, before, before::reduce)

        // A fresh store with no tab plays the next start, so only the saved preference can supply
        // "Chat".
        val after = HomeStore(home(selectedTab = null))
        AccountPreferencesMiddleware(controller).invoke(HomeEvent.OnStart, after, after::reduce)
        assertEquals("Chat", after.state.selectedTab)
        // The loading marker is back at Idle once the tab has been restored.
        assertEquals(SimpleLoadingState.Idle, after.state.loadingSelectedTabState)

        // While the tab is loading, a start does not ask again.
        val loading = HomeStore(home(selectedTab = null).copy(loadingSelectedTabState = SimpleLoadingState.Loading))
        // With loadingSelectedTabState already Loading, OnStart does not ask again, so selectedTab
        // stays null even though "Chat" is still saved.
        AccountPreferencesMiddleware(controller).invoke(HomeEvent.OnStart, loading, loading::reduce)
        assertEquals(null, loading.state.selectedTab)
    }

    @Test
    fun theNativeSearchFlagHidesTheSearch() {
        // Returns showSearch after OnHomeScreenShown is handled with a feature source whose
        // enabled flags are exactly the given set.
        fun searchShownWith(enabledFlags: Set<FeatureFlag>): Boolean {
            val features = object : FavoritesFeature {
                override suspend fun isEnabled(featureFlag: FeatureFlag) = featureFlag in enabledFlags
            }
            val store = HomeStore(home(selectedTab = null))
            // With the Unconfined dispatcher, a launched coroutine runs on the calling thread
            // until its first real suspension. isEnabled here never suspends, so the state is set
            // before invoke returns.
            NativeSearchMiddleware(CoroutineScope(Dispatchers.Unconfined), features)
                .invoke(HomeEvent.OnHomeScreenShown, store, store::reduce)
            return store.state.showSearch
        }
        assertEquals(false, searchShownWith(setOf(FeatureFlag.HIDE_NATIVE_SEARCH)))
        // An unrelated flag such as COMMUNITY leaves search shown. Only HIDE_NATIVE_SEARCH hides
        // it.
        assertEquals(true, searchShownWith(setOf(FeatureFlag.COMMUNITY)))
    }
}
