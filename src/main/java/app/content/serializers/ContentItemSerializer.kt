/*
 * Chooses which ApiJourneyResource subtype decodes a JSON object by reading its "type" field
 * first, so one list can hold mixed resource kinds.
 */
package app.content.serializers

import journeys.models.ApiJourneyResource
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

internal object ContentItemSerializer :
    JsonContentPolymorphicSerializer<ApiJourneyResource>(ApiJourneyResource::class) {
    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<ApiJourneyResource> {
        // A missing or unlisted type, e.g. {"type":"quiz"}, decodes as Unknown. jsonObject throws
        // if the element is not an object, and jsonPrimitive throws if "type" holds an object or
        // array.
        return when (element.jsonObject["type"]?.jsonPrimitive?.content) {
            "community" -> ApiJourneyResource.Community.serializer()
            "article" -> ApiJourneyResource.Article.serializer()
            "content" -> ApiJourneyResource.Content.serializer()
            "play_video" -> ApiJourneyResource.PlayVideo.serializer()
            "play_video_playlist" -> ApiJourneyResource.PlayVideoPlaylist.serializer()
            "external_link" -> ApiJourneyResource.ExternalLink.serializer()
            else -> ApiJourneyResource.Unknown.serializer()
        }
    }
}
