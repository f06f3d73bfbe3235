/*
 * Supplies the homepage feed by adapting the local data source's configuration flow. MappedFlow
 * wraps that flow, and on each collect it passes every MobileConfiguration through
 * FirstListCollector. FirstListCollector forwards only the sections of the first homepage
 * navigation module to the downstream collector and emits nothing when those sections are null.
 */
package app.repository

import app.home2.FeedItem
import app.homepage.usecase.WidgetFeature
import app.mobileconfig2.MobileConfiguration
import app.mobileconfig2.NavigationModule
import app.store2.DataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DataSourceRepository(private val localDataSource: DataSource) : WidgetFeature {

    override fun observe(): Flow<List<FeedItem>> = MappedFlow(localDataSource.getStore())

    class MappedFlow(private val upstream: Flow<MobileConfiguration>) : Flow<List<FeedItem>> {
        // Emits the sections of the first homepage module, skipping configurations without one
        class FirstListCollector(private val collector: FlowCollector<List<FeedItem>>) :
            FlowCollector<MobileConfiguration> {
            override suspend fun emit(value: MobileConfiguration) {
                // Using a sequence stops the scan at the first homepage module instead of
                // filtering the whole list.
                value.mainFeatures.asSequence()
                    .filterIsInstance<NavigationModule.Homepage>()
                    .firstOrNull()?.sections?.let { collector.emit(it) }
            }
        }


        override suspend fun collect(collector: FlowCollector<List<FeedItem>>) {
            upstream.collect(FirstListCollector(collector))
        }

    }
}
