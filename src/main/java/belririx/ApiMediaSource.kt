/*
 * Media source enum with a string key per constant, serialized through ApiMediaSourceSerializer
 * rather than by constant name.
 */
package belririx

import app.api.serializers.ApiMediaSourceSerializer
import kotlinx.serialization.Serializable

@Serializable(with = ApiMediaSourceSerializer::class)
enum class ApiMediaSource(val key: String) {
    HAUSSMANN("haussmann_media"),
    DRIVE("drive"),
    LOCAL("local"),
    ONEDRIVE("onedrive"),
    UNKNOWN("unknown")
}
