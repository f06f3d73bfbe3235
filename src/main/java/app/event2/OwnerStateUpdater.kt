package app.event2

import app.auth.AuthState

import app.store3.UiState

interface OwnerStateUpdater : UiState {
    /**
     * Returns an OwnerStateUpdater carrying the given settings, which getSettings reads.
     */
    fun withOwnerState(ownerState: AuthState?): OwnerStateUpdater

    val ownerState: AuthState?
}
