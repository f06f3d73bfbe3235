package app.reducer4

import app.store3.SimpleLoadingState
import app.util3.ErrorMessage
import learning.objects.LearningObjectSection
import learning.objects.LoadResult
import learning.objects.NavigationState
import learning.objects.RalleTecLoaded
import learning.objects.RalleTecState
import learning.objects.UserAction
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The learning objects section's rules: its load results move the refresh state, a failure keeps
 * the objects already shown and an empty result clears them; a clicked object opens its training
 * until the navigation is handled, and "show all" opens the whole list.
 */
class LearningObjectsReducersTest {

    @Test
    fun aFailedReloadKeepsTheShownObjectsAndAnEmptyResultClearsThem() {
        val shown = itemReducer(
            statusReducer(RalleTecState(), LoadResult.OnInit(LearningObjectSection.MANDATORY)),
            RalleTecLoaded(listOf("first", "second")),
        )
        assertEquals(LearningObjectSection.MANDATORY, shown.learningObjectSection)

        val loading = statusReducer(shown, LoadResult.OnStarted)
        assertEquals(SimpleLoadingState.Loading, loading.refreshLoadState)

        val error = ErrorMessage.fromText("offline")
        val failed = statusReducer(loading, LoadResult.OnFailed(error))
        assertEquals(SimpleLoadingState.Error(error), failed.refreshLoadState)
        assertEquals(listOf("first", "second"), failed.ralleTec)

        val empty = statusReducer(failed, LoadResult.OnEmpty)
        assertEquals(SimpleLoadingState.Idle, empty.refreshLoadState)
        assertEquals(emptyList<Any>(), empty.ralleTec)
    }

    @Test
    fun aClickedObjectOpensItsTrainingUntilHandledAndShowAllOpensTheList() {
        val opened = viewReducer(RalleTecState(), UserAction.OnClicked("https://learn.example.org/t1"))
        assertEquals(NavigationState.OpenTraining("https://learn.example.org/t1"), opened.navigationState)

        assertEquals(NavigationState.IdleNavigation, viewReducer(opened, UserAction.OnNavigationHandled).navigationState)
        assertEquals(NavigationState.OpenRalleTec, viewReducer(RalleTecState(), UserAction.OnShowAllPressed).navigationState)
    }
}
