package tags

import com.calvinor.android.http.model.ApiTagLegacy

/**
 * The tags selected on a content, or none when the content has no tag catalog or no selection.
 */
class SelectedTags private constructor(private val tags: List<ApiTagLegacy>?) {

    fun isPresent(): Boolean = tags != null

    fun get(): List<ApiTagLegacy> = requireNotNull(tags)

    companion object {
        @JvmStatic
        fun empty(): SelectedTags = SelectedTags(null)

        @JvmStatic
        fun fromCollection(tags: Collection<ApiTagLegacy>): SelectedTags = SelectedTags(tags.toList())
    }
}
