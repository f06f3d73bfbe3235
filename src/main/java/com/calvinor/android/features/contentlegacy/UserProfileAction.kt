package com.calvinor.android.features.contentlegacy

import app.feed2.FormActionBase
import user.UserSimple

/** Actions reduced by UserProfileState: a user's profile opened, or dismissed. */
sealed class UserProfileAction : FormActionBase() {
    data class Open(val user: UserSimple) : UserProfileAction()
    object Dismiss : UserProfileAction()
}
