/*
 * Holds one dbArticle row with typed columns, plus the adapters that turn the non-primitive
 * columns to and from String. ArticleQueries encodes with them on insert and decodes with them on
 * select. The adapters for article_type and article_parent always run, since those columns are
 * non-null; the others are skipped for null values.
 */
package app.article

import app.cash.sqldelight.ColumnAdapter
import app.time.Timestamp
import storage.common.DbBlockType
import storage.common.DbParent
import storage.common.PageSite
import storage.common.Reactions
import storage.common.SerializedDbImage

data class DbArticle(
  val article_id: String,
  val article_type: DbBlockType,
  val article_title: String?,
  val article_excerpt: String?,
  val article_image: SerializedDbImage?,
  val article_published_at: Timestamp?,
  val article_author_id: String?,
  val article_site: PageSite?,
  val article_reactions: Reactions?,
  val article_parent: DbParent,
  val article_impression_count: Long?
) {
  class DbArticleColumnAdapters(
    val article_typeAdapter: ColumnAdapter<DbBlockType, String>,
    val article_imageAdapter: ColumnAdapter<SerializedDbImage, String>,
    val article_published_atAdapter: ColumnAdapter<Timestamp, String>,
    val article_siteAdapter: ColumnAdapter<PageSite, String>,
    val article_reactionsAdapter: ColumnAdapter<Reactions, String>,
    val article_parentAdapter: ColumnAdapter<DbParent, String>,
  )
}
