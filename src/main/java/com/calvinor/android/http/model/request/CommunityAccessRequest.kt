package com.calvinor.android.http.model.request

import app.community.select.CommunityRef

/** One community, by id or by slug; a hidden one is asked for with showHidden false. */
data class CommunityAccessRequest(
    val community: CommunityRef,
    val organizationId: String?,
    val showHidden: Boolean?,
)
