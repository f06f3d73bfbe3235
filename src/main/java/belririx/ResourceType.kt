/*
 * Enumerates block resource kinds with string keys, encoded through a custom serializer.
 */
package belririx

import app.api.serializers.ApiBlockResourceTypeSerializer
import kotlinx.serialization.Serializable

@Serializable(with = ApiBlockResourceTypeSerializer::class)
enum class ResourceType(val key: String) {
    POST(key = "post"),
    ARTICLE(key = "article"),
    EVENT(key = "event"),
    /**
     * Keys need not match constant names: VIDEO uses play_video and PAGE uses content.
     */
    VIDEO(key = "play_video"),
    VIDEO_PLAYLIST(key = "play_video_playlist"),
    PAGE(key = "content"),
    COMMUNITY(key = "community"),
    LEARNING(key = "learning"),
    UNKNOWN(key = "unknown");
}
