package com.calvinor.android.features.social.userreaction.ui

import app.userreaction.state.UserReactionListState

/**
 * Maps the navigation part of the shared list state to the activity's UserReactionState. The when
 * has no else branch, so each navigation case maps to exactly one UI state.
 */
fun UserReactionListState.toUiState(): UserReactionState {
    return when (val navigation = navigationState) {
        UserReactionListState.NavigationState.Idle -> UserReactionState.Idle
        is UserReactionListState.NavigationState.OpenUserNavigation -> {
            UserReactionState.OpenUser(navigation.userId)
        }
    }
}
