package homepage.section

import app.network.error.ApiLocalizedString
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The explore section of the mobile configuration; the "features" key is read as secondaryModules.
 */
@Serializable
@SerialName("com.calvinor.network.features.configuration.models.ApiExploreFeature")
data class ApiExploreFeature(
    val displayName: ApiLocalizedString? = null,
    val isStaticNavigationEnabled: Boolean? = null,
    @SerialName("features")
    val secondaryModules: List<ApiFeature>? = null
)
