/*
 * Enum of four storage providers, each holding a string key, with serialization handled by a
 * custom serializer class.
 */
package belririx

import app.api.serializers.ApiDocumentProviderTypeSerializer
import kotlinx.serialization.Serializable

@Serializable(with = ApiDocumentProviderTypeSerializer::class)
enum class StorageProvider(
    val key: String
) {
    GOOGLE_DRIVE("drive"),
    MEDIA("haussmann_media"),
    LUM_DRIVE("local"),
    MICROSOFT_ONE_DRIVE("onedrive");

    companion object
}
