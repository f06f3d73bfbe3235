package com.calvinor.android.http.model.request

/** The members of a group. */
data class GroupMembersRequest(
    val groupId: String,
    val cursor: String?,
)
