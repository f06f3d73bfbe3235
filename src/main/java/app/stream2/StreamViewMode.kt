/*
 * Display modes for a stream, serialized under a fixed name that is independent of the class's
 * location.
 */
package app.stream2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.storage.features.stream.DbStreamViewMode")
enum class StreamViewMode {
    SPOTLIGHT,

    LIST
}
