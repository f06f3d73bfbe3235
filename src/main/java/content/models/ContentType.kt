/*
 * Lists content kinds, each tied to a lowercase key string, and serializes them through a separate
 * legacy serializer.
 */
package content.models

import kotlinx.serialization.Serializable
import unnamed.ApiContentTypeLegacySerializer

@Serializable(with = ApiContentTypeLegacySerializer::class)
enum class ContentType(val key: String) {
    COMMUNITY("community"),
    NEWS("news"),
    PAGE("page"),
    ARTICLE("article"),
    POST("post"),
    EVENT("event"),
    CUSTOM("custom"),
    CUSTOM_LIST("custom_list");
}
