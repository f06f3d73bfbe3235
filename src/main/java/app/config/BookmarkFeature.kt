package app.config

import app.customer.MobileConfiguration
import kotlinx.coroutines.flow.Flow

/**
 * The mobile configuration use cases: a flow of the owner's configuration, each update as it comes.
 */
interface BookmarkFeature {
    fun getMobileConfigurations(): Flow<MobileConfiguration>
}
