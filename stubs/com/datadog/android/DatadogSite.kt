package com.datadog.android

/**
 * Stand-in for the Datadog Android SDK's site (see [Datadog]): the site the app names.
 */
enum class DatadogSite {
    EU1
}
