package app.homepage.usecase

import app.home2.FeedItem
import kotlinx.coroutines.flow.Flow

/**
 * The homepage's use case: the sections of the homepage module of the mobile configuration, each
 * time the configuration changes.
 */
interface WidgetFeature {
    fun observe(): Flow<List<FeedItem>>
}
