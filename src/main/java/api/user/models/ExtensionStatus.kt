/*
 * Lists installed-extension states, live or disabled, each with a string key, and uses a custom
 * serializer.
 */
package api.user.models

import api.user.serializers.ApiUserInstalledExtensionStatusSerializer
import kotlinx.serialization.Serializable

@Serializable(with = ApiUserInstalledExtensionStatusSerializer::class)
enum class ExtensionStatus(val key: String) {
    LIVE("live"), DISABLED("disabled");
}
