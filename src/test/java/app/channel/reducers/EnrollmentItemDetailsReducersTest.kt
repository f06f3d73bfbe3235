/*
 * Runs the screen's reducers as plain functions, with no store. The after function folds each
 * event through all eight reducers, one after another. The tests cover navigation after an opened
 * entry, the start and acknowledgment loading states, clearing an error only by its id, and how a
 * failed first load maps to the screen's view state.
 */
package app.channel.reducers

import app.helpers.unused
import app.journey.EnrollmentId
import app.journey.EnrollmentItemId
import app.journey.EnrollmentSelector
import app.store3.SimpleLoadingState
import app.util3.ErrorMessage
import app.viewstate.ScreenEvent
import app.viewstate.ScreenState
import app.viewstate.mapToViewState
import enrollment.AcknowledgmentAction
import enrollment.DeepLinkTarget
import enrollment.EnrollmentItemDetailsAction
import enrollment.EnrollmentItemDetailsEffect
import enrollment.EnrollmentItemDetailsEvent
import enrollment.EnrollmentItemDetailsState
import enrollment.EnrollmentItemOrigin
import enrollment.NavigationLevel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test

/**
 * Job 54, the enrollment item details screen: the reducers that its store runs, in the store's
 * order, for opening an entry, acknowledging the item and the screen's start.
 */
class EnrollmentItemDetailsReducersTest {

    /**
     * Each event passes through the reducers in this order, each taking the previous one's state,
     * and the next event starts from that result. With no events, the state comes back as it was.
     * For example, after(a, b) runs the eight reducers on a, then all eight again on b.
     */
    private fun EnrollmentItemDetailsState.after(vararg actions: EnrollmentItemDetailsEvent) =
        actions.fold(this) { state, action ->
            listOf(
                PagingReducer.reducer, ComposerReducer.noOpReducer, ComposerReducer.sendReducer,
                ComposerReducer.composerReducer, ReplyStateReducer.reducer, ReadStateReducer.reducer,
                SheetToggleReducer.reducer, MessageStateReducer.reducer,
            ).fold(state) { next, reducer -> reducer(next, action) }
        }

    @Test
    fun anOpenedEntryIsATargetUntilHandledThenNavigationFinishes() {
        // A web-link target becomes the navigation level, and a later community target replaces
        // it.
        val link = EnrollmentItemDetailsState().after(DeepLinkTarget.WebLink(null, null, "https://example.org/a"))
        assertEquals(NavigationLevel.LevelTarget.WebLink(null, null, "https://example.org/a"), link.level)
        assertEquals(NavigationLevel.LevelTarget.Community("c1"), link.after(DeepLinkTarget.Community("c1")).level)

        // Handling the open dismisses the target; a further Opened finishes navigation with true.
        val handled = link.after(EnrollmentItemDetailsAction.OnOpenEntryHandled(null))
        assertEquals(NavigationLevel.Dismissed, handled.level)
        assertEquals(NavigationLevel.Finished(true), handled.after(EnrollmentItemDetailsAction.Opened).level)
    }

    @Test
    fun initAndAcknowledgmentFailureThenItsErrorIsClearedOnlyByItsId() {
        // Init stores the item id and the origin in the state.
        val start = EnrollmentItemDetailsState().after(
            EnrollmentItemDetailsAction.Init(
                EnrollmentSelector.ById(EnrollmentId("e1")), EnrollmentItemId("i1"), EnrollmentItemOrigin.ASSIGNMENT,
            ),
        )
        assertEquals(EnrollmentItemId("i1"), start.enrollmentItemId)
        assertEquals(EnrollmentItemOrigin.ASSIGNMENT, start.enrollmentItemOrigin)

        // Started sets the first-load state to Loading, and OnFailed replaces it with Error
        // carrying the message.
        val error = ErrorMessage.create("offline")
        assertEquals(SimpleLoadingState.Loading, start.after(AcknowledgmentAction.Started).initialEnrollmentItemDetailsLoadingState)
        val failed = start.after(AcknowledgmentAction.Started, AcknowledgmentAction.OnFailed(error))
        assertEquals(SimpleLoadingState.Error(error), failed.initialEnrollmentItemDetailsLoadingState)

        // OnErrorHandled with another id leaves the whole state equal; only the error's own id
        // resets loading to Idle.
        assertEquals(failed, failed.after(EnrollmentItemDetailsAction.OnErrorHandled("other")))
        assertEquals(SimpleLoadingState.Idle, failed.after(EnrollmentItemDetailsAction.OnErrorHandled(error.id)).initialEnrollmentItemDetailsLoadingState)
    }

    @Test
    fun aFailedFirstLoadOfTheItemShowsItsErrorInPlaceOfTheLoadingScreen() {
        val failed = EnrollmentItemDetailsState().after(
            EnrollmentItemDetailsAction.Init(
                EnrollmentSelector.ById(EnrollmentId("e1")), EnrollmentItemId("i1"), EnrollmentItemOrigin.ASSIGNMENT,
            ),
            EnrollmentItemDetailsEffect.Started,
            EnrollmentItemDetailsEffect.OnFailed(ErrorMessage.create("offline")),
        )

        // The other two arguments are unused(). The failed state maps to a details event whose
        // screen state is Data with the error message set, not a loading screen.
        val screen = (mapToViewState(unused(), failed, unused()) as ScreenEvent.Details).screenState
        assertNotNull((screen as ScreenState.Data).errorMessage)
    }
}
