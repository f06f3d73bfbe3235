package com.calvinor.android.http.model.response

/** How a configured mobile app is opened by deep link; its callers read none of its fields yet. */
class ApiDeepLinkConfiguration
