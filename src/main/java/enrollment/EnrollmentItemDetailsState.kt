/*
 * Immutable snapshot of the item details screen: ids and origin, navigation level, two independent
 * loading states, the loaded item and description expansion. Every field has a default, so an
 * empty instance starts dismissed, idle and collapsed, and changes are made through copy.
 */
package enrollment

import app.auth.AuthState
import app.event2.OwnerStateUpdater
import app.journey.EnrollmentItem
import app.journey.EnrollmentItemId
import app.journey.EnrollmentSelector
import enrollment.EnrollmentItemOrigin
import app.store3.SimpleLoadingState
import app.store3.UiState

internal data class EnrollmentItemDetailsState(
    override val ownerState: AuthState? = null,
    val descriptionExpandState: DescriptionExpandState = DescriptionExpandState.COLLAPSED,
    val enrollmentIdentifier: EnrollmentSelector? = null,
    val enrollmentItemId: EnrollmentItemId? = null,
    val level: NavigationLevel = NavigationLevel.Dismissed,
    val initialEnrollmentItemDetailsLoadingState: SimpleLoadingState = SimpleLoadingState.Idle,
    val acknowledgmentLoadingState: SimpleLoadingState = SimpleLoadingState.Idle,
    val enrollmentItem: EnrollmentItem? = null,
    val enrollmentItemOrigin: EnrollmentItemOrigin? = null
) : UiState,
    OwnerStateUpdater {
    /**
     * Returns a copy with only ownerState replaced, leaving every other field as it was.
     */
    override fun withOwnerState(authState: AuthState?): OwnerStateUpdater =
        copy(ownerState = authState)

    /**
     * Prints one field per line, since trimMargin strips everything up to each | prefix;
     * acknowledgmentLoadingState prints after enrollmentItem, not in declaration order.
     */
    override fun toString(): String = """
    |EnrollmentItemDetailsState [
    |ownerState: $ownerState
    |descriptionExpandState: $descriptionExpandState
    |enrollmentIdentifier: $enrollmentIdentifier
    |enrollmentItemId: $enrollmentItemId
    |level: $level
    |initialEnrollmentItemDetailsLoadingState: $initialEnrollmentItemDetailsLoadingState
    |enrollmentItem: $enrollmentItem
    |acknowledgmentLoadingState: $acknowledgmentLoadingState
    |enrollmentItemOrigin: $enrollmentItemOrigin
    |]
    """.trimMargin()
}
