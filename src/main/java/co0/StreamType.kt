/*
 * Lists stream display modes with their wire keys; encoding and decoding go through
 * ApiContentStreamDisplayModeSerializer.
 */
package co0

import app.api.serializer.ApiContentStreamDisplayModeSerializer
import kotlinx.serialization.Serializable

@Serializable(with = ApiContentStreamDisplayModeSerializer::class)
enum class StreamType(
    val key: String,
) {

    LIST("list"),
    SPOTLIGHT("spotlight"),
    UNKNOWN("unknown"),
}
