/*
 * Converts API tags and legacy tags into model tags, dropping any tag that has no usable name.
 */
package app.post.mapping

import app.chat.model.CommunityTag
import app.chat.model.Tag
import functional.BatchOperation
import com.calvinor.android.http.model.ApiTag
import com.calvinor.android.http.model.ApiTagLegacy
import content2.ContentTag

internal object TagMapper {

    /**
     * Wraps toTagLegacyItem as a BatchOperation so legacy tags can be converted wherever that
     * interface is expected.
     */
    val legacyTagConverter: BatchOperation<ApiTagLegacy, CommunityTag?> = object : BatchOperation<ApiTagLegacy, CommunityTag?> {
        override fun apply(apiTag: ApiTagLegacy): CommunityTag? = toTagLegacyItem(apiTag)
    }

    /** A legacy tag without a name gives null. */
    fun toTagLegacyModel(tagLegacy: ApiTagLegacy): ContentTag? = tagLegacy.name?.let { ContentTag(id = tagLegacy.id, name = it) }

    /**
     * Blank names are rejected too, while the legacy converters reject only null names.
     */
    fun toTag(apiTag: ApiTag): Tag? =
        if (!apiTag.name.isNullOrBlank()) {
            Tag(
                id = apiTag.id,
                name = apiTag.name
            )
        } else {
            null
        }

    fun toTagLegacyItem(tagLegacy: ApiTagLegacy): CommunityTag? = tagLegacy.name?.let { CommunityTag(id = tagLegacy.id, name = it) }
}
