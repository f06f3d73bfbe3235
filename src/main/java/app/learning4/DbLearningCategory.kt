/*
 * Holds one row of the learning category table as decoded values, with equality, hashing and a
 * readable string that cover all six columns. LearningCategoryQueries builds instances from cursor
 * rows through the nested Adapter. The Adapter turns the title and the image into the strings
 * stored in the database and back again. A null parent id or image stays null here and never
 * reaches an adapter.
 */
package app.learning4

import app.cash.sqldelight.ColumnAdapter
import app.storage.model.DbOptionalLocalizedString
import storage.common.SerializedDbImage

class DbLearningCategory(
    public val category_id: String,
    public val category_code: String,
    public val category_parent_id: String?,
    public val category_title: DbOptionalLocalizedString,
    public val category_image: SerializedDbImage?,
    public val category_position: Long,
) {
    /**
     * Two rows are equal only when all six fields match, and category_title and category_image
     * rely on their own equals.
     */
    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DbLearningCategory) return false
        if (category_id != other.category_id) return false
        if (category_code != other.category_code) return false
        if (category_parent_id != other.category_parent_id) return false
        if (category_title != other.category_title) return false
        if (category_image != other.category_image) return false
        if (category_position != other.category_position) return false
        return true
    }

    /**
     * Folds the fields in declaration order with multiplier 31 and counts a null parent or image
     * as 0, so equal rows always hash alike.
     */
    public override fun hashCode(): Int {
        var result = category_id.hashCode()
        result = 31 * result + category_code.hashCode()
        result = 31 * result + (category_parent_id?.hashCode() ?: 0)
        result = 31 * result + category_title.hashCode()
        result = 31 * result + (category_image?.hashCode() ?: 0)
        result = 31 * result + category_position.hashCode()
        return result
    }

    public override fun toString(): String =
        "DbLearningCategory(category_id=$category_id, category_code=$category_code, " +
            "category_parent_id=$category_parent_id, category_title=$category_title, " +
            "category_image=$category_image, category_position=$category_position)"

    public class Adapter(
        public val category_titleAdapter: ColumnAdapter<DbOptionalLocalizedString, String>,
        public val category_imageAdapter: ColumnAdapter<SerializedDbImage, String>,
    )
}
