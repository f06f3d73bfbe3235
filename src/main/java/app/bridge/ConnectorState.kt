/*
 * Immutable UI state for the connector screen, holding the auth owner, an identifier, the
 * authorize URL with its loading status, and the screen and navigation outcomes.
 */
package app.bridge

import app.auth.AuthState
import app.event2.OwnerStateUpdater
import app.store3.SimpleLoadingState
import app.store3.UiState

data class ConnectorState(
    override val ownerState: AuthState? = null,
    val identifier: ConnectorIdentifier? = null,
    val authorizeUrl: String? = null,
    val authorizeUrlLoadingState: SimpleLoadingState = SimpleLoadingState.Idle,
    val screenLevel: ConnectorOutcome = ConnectorOutcome.Pending,
    val navigationLevel: ConnectorEffect = ConnectorEffect.OnAuthorizeLinkHandled,
) : UiState, OwnerStateUpdater {
    /**
     * Copies the state with only ownerState replaced, so owner updates leave every connector field
     * as it was.
     */
    override fun withOwnerState(ownerState: AuthState?): OwnerStateUpdater =
        copy(ownerState = ownerState)
}
