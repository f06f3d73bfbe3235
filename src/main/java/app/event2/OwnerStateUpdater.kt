package app.event2

import app.auth.AuthState
import app.store3.UiState

/**
 * A screen state that carries the owner's sign-in state, which the shared owner reducer keeps
 * current.
 */
interface OwnerStateUpdater : UiState {
    val ownerState: AuthState?

    /**
     * Returns an OwnerStateUpdater carrying the given owner state, which ownerState reads.
     */
    fun withOwnerState(ownerState: AuthState?): OwnerStateUpdater
}
