package app.event2;

import app.auth.AuthState;

import app.store3.UiState;

public interface OwnerStateUpdater extends UiState {
    /**
     * Returns an OwnerStateUpdater carrying the given settings, which getSettings reads.
     */
    OwnerStateUpdater withOwnerState(AuthState ownerState);

    AuthState getOwnerState();
}
