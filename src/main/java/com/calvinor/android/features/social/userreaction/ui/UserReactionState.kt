/*
 * Navigation state for the activity: stay idle, or open a user by id.
 */
package com.calvinor.android.features.social.userreaction.ui

sealed class UserReactionState {
    data object Idle : UserReactionState()

    data class OpenUser(val id: String) : UserReactionState()
}
