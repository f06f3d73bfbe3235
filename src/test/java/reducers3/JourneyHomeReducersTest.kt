/*
 * Checks three journey-home reducers in isolation: each is called with a state from
 * JourneyHomeState.create() and an action. Results are compared by value, or with assertSame where
 * the reducer must hand back the very object it was given for an action that changes nothing.
 */
package reducers3

import app.feature2.Feature
import app.journey.home.ChangeShortcutList
import app.journey.home.DirectoryLoadState
import app.journey.home.HomeAction
import app.journey.home.JourneyHomeState
import app.journey.home.ScreenLevel
import app.store3.SimpleLoadingState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class JourneyHomeReducersTest {

    @Test
    fun upFinishesTheJourneyHomeOnlyFromMainAndHandledNavigationReturnsToMain() {
        val main = JourneyHomeState.create()

        val finished = FlagReducers.flagReducer(main, HomeAction.OnUpPressed)
        assertEquals(ScreenLevel.Finished(true), finished.screenLevel)
        // Pressing up on a state that is already Finished returns that same instance, so only the
        // main level acts on up.
        assertSame(finished, FlagReducers.flagReducer(finished, HomeAction.OnUpPressed))

        // Navigation-handled is reduced by toggleReducer, not flagReducer, and brings the Finished
        // level back to Main.
        assertEquals(ScreenLevel.Main, FlagReducers.toggleReducer(finished, HomeAction.OnNavigationHandled).screenLevel)
    }

    @Test
    fun aChangedShortcutListReplacesTheSelectionAndAnEqualOneKeepsTheState() {
        val state = JourneyHomeState.create()
        val shortcuts = emptyList<Feature>()

        val changed = LinkReducers.reducer(state, ChangeShortcutList(shortcuts))
        assertEquals(shortcuts, changed.shortcutsSelectedList)
        assertSame(changed, LinkReducers.reducer(changed, ChangeShortcutList(emptyList())))
    }

    @Test
    fun theDirectoryLoadGoesToTheLoadingStateAndLeavesTheOwnerAlone() {
        val loading = ChangeReducers.statusReducer(JourneyHomeState.create(), DirectoryLoadState.OnStarted)
        assertEquals(SimpleLoadingState.Loading, loading.loadingDirectoryState)
        // Starting the load touches only the directory's loading state; ownerState stays null as
        // create() left it.
        assertEquals(null, loading.ownerState)
        assertEquals(SimpleLoadingState.Idle, ChangeReducers.statusReducer(loading, DirectoryLoadState.OnSucceed).loadingDirectoryState)
    }
}
