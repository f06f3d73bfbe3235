/*
 * Builder collects four feature switches and an optional site, and build copies them into a
 * Configuration.
 */
package com.datadog.android.core.configuration

import com.datadog.android.DatadogSite

/**
 * Stand-in for the Datadog Android SDK's configuration (see com.datadog.android.Datadog): which
 * features are on and the site.
 */
class Configuration private constructor(
    internal val logsEnabled: Boolean,
    internal val tracesEnabled: Boolean,
    internal val crashReportsEnabled: Boolean,
    internal val rumEnabled: Boolean,
    internal val site: DatadogSite?
) {

    class Builder(
        private val logsEnabled: Boolean,
        private val tracesEnabled: Boolean,
        private val crashReportsEnabled: Boolean,
        private val rumEnabled: Boolean
    ) {
        private var site: DatadogSite? = null

        fun useSite(site: DatadogSite): Builder = apply { this.site = site }

        fun build(): Configuration =
            Configuration(logsEnabled, tracesEnabled, crashReportsEnabled, rumEnabled, site)
    }
}
