package app.calltoaction.reducer

import app.calltoaction.section.CallToActionAction
import app.calltoaction.section.CallToActionCommand
import app.calltoaction.section.CallToActionSectionState
import app.core.fn.Reducer

/**
 * Takes the section's id, content and analytics screen from Init; other commands leave the state
 * as it is.
 */
object OwnerReducer {
    fun create(): Reducer<CallToActionSectionState, CallToActionCommand> = { state, command ->
        if (command is CallToActionAction.Init) {
            state.copy(
                sectionId = command.sectionId,
                callToActionData = command.callToActionData,
                analyticsData = command.analyticsData,
            )
        } else {
            state
        }
    }
}
