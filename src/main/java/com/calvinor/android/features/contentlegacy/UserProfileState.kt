package com.calvinor.android.features.contentlegacy

import app.feed2.FormActionBase
import app.feed2.FormStateBase
import user.UserSimple

/** The user whose profile the legacy content screen opens, until it is dismissed. */
sealed class UserProfileState : FormStateBase() {
    object Idle : UserProfileState()
    data class Open(val user: UserSimple) : UserProfileState()

    override fun map(action: FormActionBase): FormStateBase = when (val profileAction = action as UserProfileAction) {
        is UserProfileAction.Open -> Open(profileAction.user)
        UserProfileAction.Dismiss -> Idle
    }
}
