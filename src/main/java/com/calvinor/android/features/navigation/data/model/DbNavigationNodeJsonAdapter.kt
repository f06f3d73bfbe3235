/*
 * Reads and writes DbNavigationNode JSON objects for Moshi. Field names are matched through a
 * fixed options table, and the table's indexes drive the read switch. Each value is handed to a
 * per-type adapter taken from the Moshi instance at construction. Nested children go through a
 * list adapter of the same node type, so trees decode recursively. Only type is required when
 * reading, while writing emits all seven names every time.
 */
package com.calvinor.android.features.navigation.data.model

import com.calvinor.android.database.model.DbLocalizedString2
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonErrors

class DbNavigationNodeJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DbNavigationNode>() {
  /**
   * Order matters: selectName returns the index of the matching entry here, and the branches 0 to
   * 6 in fromJson rely on exactly this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
    "id", "title", "type",
    "children", "pageId", "pageType", "url",
  )

  /**
   * Shared by id, pageId and url.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
    String::class.java,
    emptySet(), "id",
  )

  private val nullableDbLocalizedString2Adapter: JsonAdapter<DbLocalizedString2?> = moshi.adapter(
    DbLocalizedString2::class.java,
    emptySet(), "title",
  )

  private val dbNavigationNodeTypeAdapter: JsonAdapter<DbNavigationNodeType> = moshi.adapter(
    DbNavigationNodeType::class.java,
    emptySet(), "type",
  )

  /**
   * Each list element is decoded by the adapter Moshi resolves for DbNavigationNode, which lets a
   * node's children, and theirs, nest to any depth.
   */
  private val nullableListOfDbNavigationNodeAdapter: JsonAdapter<List<DbNavigationNode>?> = moshi.adapter(
    Types.newParameterizedType(List::class.java, DbNavigationNode::class.java),
    emptySet(), "children",
  )

  private val nullableDbNavigationPageTypeAdapter: JsonAdapter<DbNavigationPageType?> = moshi.adapter(
    DbNavigationPageType::class.java,
    emptySet(), "pageType",
  )

  /**
   * Fields are collected in locals while scanning, so keys may arrive in any order; if a key
   * repeats, its last value wins.
   */
  override fun fromJson(reader: JsonReader): DbNavigationNode {
    var id: String? = null
    var title: DbLocalizedString2? = null
    var type: DbNavigationNodeType? = null
    var children: List<DbNavigationNode>? = null
    var pageId: String? = null
    var pageType: DbNavigationPageType? = null
    var url: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = nullableStringAdapter.fromJson(reader)
        1 -> title = nullableDbLocalizedString2Adapter.fromJson(reader)
        // An explicit JSON null for type is rejected here, separately from a type key that never
        // appears, which is checked after the loop.
        2 -> type = dbNavigationNodeTypeAdapter.fromJson(reader)?: throw JsonErrors.unexpectedNull("type", "type", reader)
        3 -> children = nullableListOfDbNavigationNodeAdapter.fromJson(reader)
        4 -> pageId = nullableStringAdapter.fromJson(reader)
        5 -> pageType = nullableDbNavigationPageTypeAdapter.fromJson(reader)
        6 -> url = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are dropped along with their whole value, nested objects included, so
          // extra fields in the input do not stop parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // type is still null here only if its key never appeared, which raises a missing-property
    // error; every other absent field simply stays null.
    return DbNavigationNode(
        id = id,
        title = title,
        type = type ?: throw JsonErrors.missingProperty("type", "type", reader),
        children = children,
        pageId = pageId,
        pageType = pageType,
        url = url
    )
  }

  /**
   * Writes the keys in the same order as options; whether null fields show up in the output is
   * left to the nested adapters and the writer.
   */
  override fun toJson(writer: JsonWriter, value: DbNavigationNode?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value.id)
    writer.name("title")
    nullableDbLocalizedString2Adapter.toJson(writer, value.title)
    writer.name("type")
    dbNavigationNodeTypeAdapter.toJson(writer, value.type)
    writer.name("children")
    nullableListOfDbNavigationNodeAdapter.toJson(writer, value.children)
    writer.name("pageId")
    nullableStringAdapter.toJson(writer, value.pageId)
    writer.name("pageType")
    nullableDbNavigationPageTypeAdapter.toJson(writer, value.pageType)
    writer.name("url")
    nullableStringAdapter.toJson(writer, value.url)
    writer.endObject()
  }

  override fun toString(): String {
    return StringBuilder(38)
      .append("GeneratedJsonAdapter(")
      .append("DbNavigationNode").append(')')
      .toString()
  }
}
