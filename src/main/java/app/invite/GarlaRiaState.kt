/*
 * Immutable state of the invite store: the current AccessEvent step, the loading status of the
 * initial load and of the role request, and a UserRole that is null until set. The defaults start
 * at Exit, with the initial load already Loading and the role request Idle.
 */
package app.invite

import app.auth.AuthState
import app.event2.OwnerStateUpdater
import app.store3.SimpleLoadingState
import app.user2.UserRole

data class GarlaRiaState(
    override val ownerState: AuthState? = null,
    val garlaRiaLevel: AccessEvent = AccessEvent.Exit,
    val initialLoadingState: SimpleLoadingState = SimpleLoadingState.Loading,
    val userRole: UserRole? = null,
    val userRoleLoadingState: SimpleLoadingState = SimpleLoadingState.Idle,
) : OwnerStateUpdater {
    /**
     * Returns a copy, so shared auth updates replace only ownerState and leave the invite fields
     * as they were.
     */
    override fun withOwnerState(ownerState: AuthState?): OwnerStateUpdater =
        copy(ownerState = ownerState)

    override fun toString(): String {
        return """
    |GarlaRiaState [
    |  ownerState: $ownerState
    |  garlaRiaLevel: $garlaRiaLevel
    |  initialLoadingState: $initialLoadingState
    |  userRole: $userRole
    |  userRoleLoadingState: $userRoleLoadingState
    |]
    """.trimMargin()
    }
}
