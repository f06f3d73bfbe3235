package com.calvinor.android.http.model.request

import com.calvinor.android.http.model.ApiReportResourceType

/** The resources of the given types that users of an organization reported. */
data class ReportedResourcesRequest(
    val organizationId: String,
    val types: List<ApiReportResourceType>,
    val maxResults: Int?,
)
