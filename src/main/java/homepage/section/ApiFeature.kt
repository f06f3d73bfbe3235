package homepage.section

import app.network.error.ApiLocalizedString
import com.calvinor.android.http.model.ApiFeatureType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A feature of the mobile configuration as the kotlinx client decodes it; every field defaults to
 * null, and the mapping reports the missing ones.
 */
@Serializable
@SerialName("com.calvinor.network.features.configuration.models.ApiFeature")
data class ApiFeature(
    val id: String? = null,
    val displayName: ApiLocalizedString? = null,
    @Serializable(with = ApiFeatureTypeSerializer::class)
    val type: ApiFeatureType? = null,
    val settings: ApiFeatureSettings? = null
)
