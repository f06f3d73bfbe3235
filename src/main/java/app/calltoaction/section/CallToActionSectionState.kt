/*
 * Holds one section's state: its owner, id, content, analytics and pending navigation. Owner and
 * analytics default to null and navigation defaults to Idle.
 */
package app.calltoaction.section

import analytics3.AnalyticsScreen
import app.auth.AuthState
import app.event2.OwnerStateUpdater
import app.store3.UiState

data class CallToActionSectionState(
    override val ownerState: AuthState? = null,
    val sectionId: String,
    val callToActionData: CallToActionData,
    val analyticsData: AnalyticsScreen? = null,
    val navigationState: NavigationState = NavigationState.Idle
) : UiState, OwnerStateUpdater {
    /**
     * Returns a copy with only the owner replaced; every other field is kept.
     */
    override fun withOwnerState(ownerState: AuthState?): OwnerStateUpdater {
        return copy(ownerState = ownerState)
    }

    /**
     * Prints one field per line; trimMargin strips the leading pipes and the indentation before
     * them.
     */
    override fun toString(): String {
        return """
            |CallToActionSectionState [
            |ownerState: $ownerState 
            |sectionId: $sectionId 
            |analyticsData: $analyticsData 
            |callToActionData: $callToActionData 
            |navigationState: $navigationState
            |]
            """.trimMargin()
    }
}
