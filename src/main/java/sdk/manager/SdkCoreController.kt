/*
 * Switches SDK tracking between a no-op EmptyDelegate and a ConfiguredDelegate built on start from
 * the given configuration, and stop returns to the no-op delegate. The enabled flag is atomic and
 * follows these calls, while delegate is a plain field.
 */
package sdk.manager

import analytics.AnalyticsProvider
import app.events2.ConstrainedDataProvider
import app.events2.DefaultEventMapper
import app.events2.WrappingEventMapper
import config.SdkConfiguration.Feature.Configuration
import request.SdkCore
import trackers.ConfiguredDelegate
import trackers.EmptyDelegate
import tracking.SdkDelegate
import java.util.concurrent.atomic.AtomicBoolean

class SdkCoreController (
    private val sdkCore: SdkCore,
){
    private var delegate: SdkDelegate = EmptyDelegate()
    private val enabled = AtomicBoolean(false)

    fun start(configuration: Configuration){
        delegate = createDelegate(configuration)
        enabled.set(true)
    }

    fun stop(){
        delegate = EmptyDelegate()
        enabled.set(false)
    }

    /**
     * Each start builds new mappers and a new data provider, wraps only the configuration's
     * eventMapper, and takes the reporter from AnalyticsProvider.get().
     */
    private fun createDelegate(configuration: Configuration):SdkDelegate =
        ConfiguredDelegate(
                sdkCore = sdkCore,
                eventMapper = DefaultEventMapper(),
                dataMapper = WrappingEventMapper(configuration.eventMapper),
                dataProvider = ConstrainedDataProvider(),
                reporter = AnalyticsProvider.get())

    companion object
}
