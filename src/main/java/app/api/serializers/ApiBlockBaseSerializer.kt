/*
 * Chooses which ApiBlockBase subtype to decode by reading the "type" string of the incoming JSON
 * object before the rest is decoded. That string is matched against BlockType keys, and each known
 * block type maps to exactly one concrete serializer.
 */
package app.api.serializers

import belririx.ApiBlockBase
import belririx.ApiBlockBase.ApiBlock
import belririx.ApiBlockBase.ApiBlockArticle
import belririx.ApiBlockBase.ApiBlockEvent
import belririx.ApiBlockBase.ApiBlockPost
import belririx.BlockType
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Picks the [ApiBlockBase] deserializer from the "type" field of the JSON object.
 */
object ApiBlockBaseSerializer : JsonContentPolymorphicSerializer<ApiBlockBase>(ApiBlockBase::class) {

    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<ApiBlockBase> {
        // getValue throws if the object has no "type" field, and jsonObject or jsonPrimitive throw
        // if the element or field has the wrong JSON shape.
        val value = element.jsonObject.getValue("type").jsonPrimitive.content
        val blockType = BlockType.entries.firstOrNull { value == it.key }
            ?: BlockType.UNKNOWN
        return when (blockType) {
            BlockType.STREAM -> ApiBlock.serializer()
            BlockType.POST_LIST -> ApiBlockPost.serializer()
            BlockType.EVENT_LIST -> ApiBlockEvent.serializer()
            BlockType.ARTICLE_LIST -> ApiBlockArticle.serializer()
            // Unlike ApiBlockTypeSerializer, an unmatched type is an error here rather than a
            // silent UNKNOWN.
            BlockType.UNKNOWN -> throw IllegalArgumentException("$value is not a supported ApiBlockBase type.")
        }
    }
}
