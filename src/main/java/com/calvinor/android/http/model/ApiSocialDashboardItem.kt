package com.calvinor.android.http.model

/** One entry of the social advocacy dashboard; its callers read none of its fields yet. */
class ApiSocialDashboardItem
