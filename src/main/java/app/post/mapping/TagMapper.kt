package app.post.mapping

import app.chat.model.CommunityTag
import app.chat.model.Tag
import app.operation.BatchOperation
import com.calvinor.android.http.model.ApiTag
import com.calvinor.android.http.model.ApiTagLegacy
import content2.ContentTag

internal object TagMapper {

    /**
     * Wraps the legacy tag mapping so it can be passed where a batch conversion is expected.
     */
    val legacyTagConverter: BatchOperation<ApiTagLegacy, CommunityTag> = object : BatchOperation<ApiTagLegacy, CommunityTag> {
        override fun convert(apiTag: ApiTagLegacy): CommunityTag = toTagLegacyItem(apiTag)
    }

    fun toTagLegacyModel(tagLegacy: ApiTagLegacy): ContentTag = ContentTag(id = tagLegacy.id, label = tagLegacy.name)

    /**
     * Returns null for a null or blank name so callers can drop such tags with mapNotNull.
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

    fun toTagLegacyItem(tagLegacy: ApiTagLegacy): CommunityTag = CommunityTag(id = tagLegacy.id, name = tagLegacy.name)
}
