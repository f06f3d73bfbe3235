/*
 * Models one learning row as an immutable data class. Its nested adapter holder converts each
 * custom-typed column to and from its stored String form. learning_type is private, but as a
 * constructor property it still takes part in equals, hashCode, toString and copy.
 */
package app.learning4

import app.cash.sqldelight.ColumnAdapter
import app.storage.model.DbOptionalLocalizedString
import storage.common.DbBlockType
import storage.common.DbLearningType
import storage.common.SerializedDbImage
import app.time.Timestamp

/**
 * The adapters' Kotlin types are non-null. learning_type, learning_main_category_title,
 * learning_image, learning_url and learning_due_date are nullable here, so those columns can hold
 * null as well as adapted values.
 */
public data class DbLearning(
  private val learning_type: DbBlockType?,
  public val learning_id: String,
  public val learning_title: DbOptionalLocalizedString,
  public val learning_main_category_title: DbOptionalLocalizedString?,
  public val learning_image: SerializedDbImage?,
  public val learning_object_type: DbLearningType,
  public val learning_url: DbOptionalLocalizedString?,
  public val learning_progress: Long?,
  public val learning_is_recommended: Boolean,
  public val learning_due_date: Timestamp?,
) {
  /**
   * One adapter per custom-typed column converts between the Kotlin type and its stored String
   * form; learning_progress and learning_is_recommended use built-in mappings and need none.
   */
  public class DbLearningAdapters(
    public val learning_typeAdapter: ColumnAdapter<DbBlockType, String>,
    public val learning_titleAdapter: ColumnAdapter<DbOptionalLocalizedString, String>,
    public val learning_main_category_titleAdapter: ColumnAdapter<DbOptionalLocalizedString, String>,
    public val learning_imageAdapter: ColumnAdapter<SerializedDbImage, String>,
    public val learning_object_typeAdapter: ColumnAdapter<DbLearningType, String>,
    public val learning_urlAdapter: ColumnAdapter<DbOptionalLocalizedString, String>,
    public val learning_due_dateAdapter: ColumnAdapter<Timestamp, String>,
  )
}
