/*
 * Converts JSON objects to ApiSavedItem.ApiResourcePreview and back with Moshi. Each field is read
 * or written through a delegate adapter taken from the Moshi instance at construction. That
 * includes the ApiParentContainerReference adapter for the two container references, so nested
 * objects are parsed recursively. fromJson collects up to twelve keys into locals, ignores unknown
 * ones and builds the preview after endObject. Only id and siteReference are required; every other
 * field becomes null when its key is missing or null. toJson writes all twelve keys in the same
 * order as the options list.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrors
import app.time.Timestamp

public class ApiSavedItem_ApiResourcePreviewJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ApiSavedItem.ApiResourcePreview>() {
  /**
   * Indices 0 to 11 follow this order and are the branch numbers in fromJson, so adding or
   * reordering a name means renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "slug", "excerpt", "thumbnailUrl",
      "authorReference", "siteReference", "parentContainerReference", "publishedAt",
      "communityPrivacy", "postType", "contentType")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(),
      "id")

  /**
   * Shared by title, slug and excerpt, which all accept null.
   */
  private val nullableApiOptionalLocalizedString2Adapter:
      JsonAdapter<ApiOptionalLocalizedString2?> = moshi.adapter(ApiOptionalLocalizedString2::class.java,
      setOf(), "title")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      setOf(), "thumbnailUrl")

  private val nullableApiUserReferenceAdapter: JsonAdapter<ApiUserReference?> =
      moshi.adapter(ApiUserReference::class.java, setOf(), "authorReference")

  /**
   * siteReference and parentContainerReference use the same element type but differ in
   * nullability: this one is required and the next one is optional.
   */
  private val apiParentContainerReferenceAdapter:
      JsonAdapter<ApiSavedItem.ApiParentContainerReference> = moshi.adapter(ApiSavedItem.ApiParentContainerReference::class.java,
      setOf(), "siteReference")

  private val nullableApiParentContainerReferenceAdapter:
      JsonAdapter<ApiSavedItem.ApiParentContainerReference?> =
      moshi.adapter(ApiSavedItem.ApiParentContainerReference::class.java, setOf(),
      "parentContainerReference")

  /**
   * publishedAt is decoded by whichever Timestamp adapter the given Moshi instance supplies.
   */
  private val nullableInstantAdapter: JsonAdapter<Timestamp?> = moshi.adapter(Timestamp::class.java,
      setOf(), "publishedAt")

  private val nullableApiCommunityPrivacyAdapter: JsonAdapter<ApiCommunityPrivacy?> =
      moshi.adapter(ApiCommunityPrivacy::class.java, setOf(), "communityPrivacy")

  private val nullableApiPostTypeAdapter: JsonAdapter<ApiPostType?> =
      moshi.adapter(ApiPostType::class.java, setOf(), "postType")

  private val nullableApiContentTypeAdapter: JsonAdapter<ApiSavedItem.ApiContentType?> =
      moshi.adapter(ApiSavedItem.ApiContentType::class.java, setOf(), "contentType")

  override fun fromJson(reader: JsonReader): ApiSavedItem.ApiResourcePreview {
    var id: String? = null
    var title: ApiOptionalLocalizedString2? = null
    var slug: ApiOptionalLocalizedString2? = null
    var excerpt: ApiOptionalLocalizedString2? = null
    var thumbnailUrl: String? = null
    var authorReference: ApiUserReference? = null
    var siteReference: ApiSavedItem.ApiParentContainerReference? = null
    var parentContainerReference: ApiSavedItem.ApiParentContainerReference? = null
    var publishedAt: Timestamp? = null
    var communityPrivacy: ApiCommunityPrivacy? = null
    var postType: ApiPostType? = null
    var contentType: ApiSavedItem.ApiContentType? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Example: {"id":"7","siteReference":{...},"foo":1} maps id to branch 0 and siteReference to
      // branch 6, sends foo to -1 where its name and value are skipped, and leaves the ten other
      // fields null.
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("id", "id",
            reader)
        1 -> title = nullableApiOptionalLocalizedString2Adapter.fromJson(reader)
        2 -> slug = nullableApiOptionalLocalizedString2Adapter.fromJson(reader)
        3 -> excerpt = nullableApiOptionalLocalizedString2Adapter.fromJson(reader)
        4 -> thumbnailUrl = nullableStringAdapter.fromJson(reader)
        5 -> authorReference = nullableApiUserReferenceAdapter.fromJson(reader)
        // A JSON null for siteReference fails immediately with unexpectedNull, while a missing key
        // fails later with missingProperty when the preview is built.
        6 -> siteReference = apiParentContainerReferenceAdapter.fromJson(reader) ?:
            throw JsonErrors.unexpectedNull("siteReference", "siteReference", reader)
        7 -> parentContainerReference =
            nullableApiParentContainerReferenceAdapter.fromJson(reader)
        8 -> publishedAt = nullableInstantAdapter.fromJson(reader)
        9 -> communityPrivacy = nullableApiCommunityPrivacyAdapter.fromJson(reader)
        10 -> postType = nullableApiPostTypeAdapter.fromJson(reader)
        11 -> contentType = nullableApiContentTypeAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // endObject runs before the required checks, so the whole object has been consumed by the time
    // a missing-property error is raised.
    reader.endObject()
    return ApiSavedItem.ApiResourcePreview(
        id = id ?: throw JsonErrors.missingProperty("id", "id", reader),
        title = title,
        slug = slug,
        excerpt = excerpt,
        thumbnailUrl = thumbnailUrl,
        authorReference = authorReference,
        siteReference = siteReference ?:
            throw JsonErrors.missingProperty("siteReference", "siteReference", reader),
        parentContainerReference = parentContainerReference,
        publishedAt = publishedAt,
        communityPrivacy = communityPrivacy,
        postType = postType,
        contentType = contentType
    )
  }

  override fun toJson(writer: JsonWriter, value_: ApiSavedItem.ApiResourcePreview?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written even when its value is null; whether null entries appear in the output
    // depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("title")
    nullableApiOptionalLocalizedString2Adapter.toJson(writer, value_.title)
    writer.name("slug")
    nullableApiOptionalLocalizedString2Adapter.toJson(writer, value_.slug)
    writer.name("excerpt")
    nullableApiOptionalLocalizedString2Adapter.toJson(writer, value_.excerpt)
    writer.name("thumbnailUrl")
    nullableStringAdapter.toJson(writer, value_.thumbnailUrl)
    writer.name("authorReference")
    nullableApiUserReferenceAdapter.toJson(writer, value_.authorReference)
    writer.name("siteReference")
    apiParentContainerReferenceAdapter.toJson(writer, value_.siteReference)
    writer.name("parentContainerReference")
    nullableApiParentContainerReferenceAdapter.toJson(writer, value_.parentContainerReference)
    writer.name("publishedAt")
    nullableInstantAdapter.toJson(writer, value_.publishedAt)
    writer.name("communityPrivacy")
    nullableApiCommunityPrivacyAdapter.toJson(writer, value_.communityPrivacy)
    writer.name("postType")
    nullableApiPostTypeAdapter.toJson(writer, value_.postType)
    writer.name("contentType")
    nullableApiContentTypeAdapter.toJson(writer, value_.contentType)
    writer.endObject()
  }

  public override fun toString(): String = buildString(53) { append("GeneratedJsonAdapter(").append("ApiSavedItem.ApiResourcePreview").append(')') }
}
