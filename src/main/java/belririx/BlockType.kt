/*
 * Enumerates block kinds; keys are capitalized identifiers such as BlockPost, unlike the lowercase
 * keys elsewhere.
 */
package belririx

import app.api.serializers.ApiBlockTypeSerializer
import kotlinx.serialization.Serializable

@Serializable(with = ApiBlockTypeSerializer::class)
enum class BlockType(val key: String) {
    STREAM("BlockStreamItem"),
    POST_LIST("BlockPost"),
    EVENT_LIST("BlockEventPreview"),
    ARTICLE_LIST("BlockArticle"),
    UNKNOWN("unknown");
}
