/*
 * Holds the immutable UI state of a paged enrollment list: the loaded items, the paging cursor,
 * whether more pages exist, and separate loading states for the first load and for further pages.
 * Changes are made by copying, and createDefault gives the empty starting point.
 */
package enrollment2

import app.auth.AuthState
import app.event2.OwnerStateUpdater
import app.journey.Enrollment
import app.store3.SimpleLoadingState
import app.store3.UiState

data class EnrollmentListState(
    override val ownerState: AuthState?,
    val navigationLevel: JourneysState,
    val journeysItems: List<Enrollment>?,
    val cursor: String?,
    val hasMoreEnrollmentListItem: Boolean,
    val initialLoadingState: SimpleLoadingState,
    val moreLoadingState: SimpleLoadingState,
) : UiState, OwnerStateUpdater {
    /**
     * Returns a copy with only the owner state replaced, so list, cursor and loading fields carry
     * over unchanged.
     */
    override fun withOwnerState(ownerState: AuthState?): OwnerStateUpdater {
        return copy(ownerState = ownerState)
    }

    /**
     * Builds one labelled line per field; trimMargin strips everything up to each leading pipe and
     * drops the blank first and last lines.
     */
    override fun toString(): String {
        return ("\n    |EnrollmentListState [\n    |" +
                "ownerState: $ownerState\n    |" +
                "navigationLevel: $navigationLevel\n    |" +
                "journeysItems: $journeysItems\n    |" +
                "cursor: $cursor\n    |" +
                "hasMoreEnrollmentListItem: $hasMoreEnrollmentListItem\n    |" +
                "initialLoadingState: $initialLoadingState\n    |" +
                "moreLoadingState: $moreLoadingState\n    |" +
                "]\n    ").trimMargin()
    }

    companion object {
        fun createDefault(): EnrollmentListState {
            return EnrollmentListState(
                ownerState = null,
                navigationLevel = JourneysState.Idle,
                journeysItems = null,
                cursor = null,
                hasMoreEnrollmentListItem = false,
                initialLoadingState = SimpleLoadingState.Idle,
                moreLoadingState = SimpleLoadingState.Idle
            )
        }
    }
}
