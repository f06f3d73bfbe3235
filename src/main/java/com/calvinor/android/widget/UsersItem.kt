package com.calvinor.android.widget

import user.UserSimple

/**
 * What a users stack shows: the first users and how many there are in all.
 */
data class UsersItem(val users: List<UserSimple>, val totalCount: Int)
