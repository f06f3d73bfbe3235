package app.config

import app.mobileconfig2.MobileConfiguration
import app.error.RequestContext
import app.error.Session
import kotlinx.coroutines.flow.Flow

/**
 * The mobile configuration use cases: a flow of the owner's configuration, each update as it comes,
 * and the fetch of an organisation's configurations for an account and app (HomeRepository's).
 */
interface BookmarkFeature {
    fun getMobileConfigurations(): Flow<MobileConfiguration>

    suspend fun fetchSections(requestContext: RequestContext, session: Session, packageName: String): ConfigState
}
