/*
 * Converts ApiResourcePreview to and from a JSON object with twelve named properties, of which
 * only "id" and "siteReference" are required. fromJson keeps one nullable local per property and
 * routes each name through the index selectName returns. It constructs the preview after
 * endObject. A required property fails with unexpectedNull if its value is JSON null and with
 * missingProperty if it never appears, while every other property simply stays null. Nested values
 * such as references and the content type go through adapters Moshi supplies for their types.
 * toJson emits all twelve names in a fixed order whatever their values.
 */
package com.calvinor.android.http.model

import com.calvinor.android.http.model.ApiHistoryItem.ApiContentType
import com.calvinor.android.http.model.ApiHistoryItem.ApiParentContainerReference
import com.calvinor.android.http.model.ApiHistoryItem.ApiResourcePreview
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import app.time.Timestamp

public class ApiHistoryItem_ApiResourcePreviewJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ApiResourcePreview>() {

    /**
     * Each name's position is its branch number in fromJson, from 0 for "id" to 11 for
     * "contentType"; inserting a name in the middle shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "title",
        "slug",
        "excerpt",
        "thumbnailUrl",
        "authorReference",
        "siteReference",
        "parentContainerReference",
        "publishedAt",
        "communityPrivacy",
        "postType",
        "contentType",
    )

    /**
     * Used only for "id". thumbnailUrl has its own nullable adapter, so an explicit null there is
     * accepted.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "id")

    /**
     * Shared by title, slug and excerpt, which all have type ApiOptionalLocalizedString2 and may
     * be null or absent.
     */
    private val nullableApiOptionalLocalizedString2Adapter:
        JsonAdapter<ApiOptionalLocalizedString2?> =
        moshi.adapter<ApiOptionalLocalizedString2?>(
            ApiOptionalLocalizedString2::class.java,
            emptySet(),
            "title",
        )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "thumbnailUrl")

    private val nullableApiUserReferenceAdapter: JsonAdapter<ApiUserReference?> =
        moshi.adapter<ApiUserReference?>(
            ApiUserReference::class.java,
            emptySet(),
            "authorReference",
        )

    /**
     * siteReference and parentContainerReference share a type but differ in nullability. This
     * adapter backs the required "siteReference", and the next one backs the optional
     * "parentContainerReference".
     */
    private val apiParentContainerReferenceAdapter: JsonAdapter<ApiParentContainerReference> =
        moshi.adapter<ApiParentContainerReference>(
            ApiParentContainerReference::class.java,
            emptySet(),
            "siteReference",
        )

    private val nullableApiParentContainerReferenceAdapter:
        JsonAdapter<ApiParentContainerReference?> =
        moshi.adapter<ApiParentContainerReference?>(
            ApiParentContainerReference::class.java,
            emptySet(),
            "parentContainerReference",
        )

    private val nullableInstantAdapter: JsonAdapter<Timestamp?> =
        moshi.adapter<Timestamp?>(Timestamp::class.java, emptySet(), "publishedAt")

    private val nullableApiCommunityPrivacyAdapter: JsonAdapter<ApiCommunityPrivacy?> =
        moshi.adapter<ApiCommunityPrivacy?>(
            ApiCommunityPrivacy::class.java,
            emptySet(),
            "communityPrivacy",
        )

    private val nullableApiPostTypeAdapter: JsonAdapter<ApiPostType?> =
        moshi.adapter<ApiPostType?>(ApiPostType::class.java, emptySet(), "postType")

    private val nullableApiContentTypeAdapter: JsonAdapter<ApiContentType?> =
        moshi.adapter<ApiContentType?>(ApiContentType::class.java, emptySet(), "contentType")

    override fun toString(): String =
        "GeneratedJsonAdapter(ApiHistoryItem.ApiResourcePreview)"

    /**
     * Names may arrive in any order and may repeat; the last value for a name wins, so two
     * "postType" entries leave the second.
     */
    override fun fromJson(reader: JsonReader): ApiResourcePreview {
        var id: String? = null
        var title: ApiOptionalLocalizedString2? = null
        var slug: ApiOptionalLocalizedString2? = null
        var excerpt: ApiOptionalLocalizedString2? = null
        var thumbnailUrl: String? = null
        var authorReference: ApiUserReference? = null
        var siteReference: ApiParentContainerReference? = null
        var parentContainerReference: ApiParentContainerReference? = null
        var publishedAt: Timestamp? = null
        var communityPrivacy: ApiCommunityPrivacy? = null
        var postType: ApiPostType? = null
        var contentType: ApiContentType? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    if (id == null) {
                        throw unexpectedNull("id", "id", reader)
                    }
                }
                // Branches 1 to 5 and 7 to 11 have no null check: a JSON null or a missing name
                // leaves the local null, and the preview receives null for it.
                1 -> title = nullableApiOptionalLocalizedString2Adapter.fromJson(reader)
                2 -> slug = nullableApiOptionalLocalizedString2Adapter.fromJson(reader)
                3 -> excerpt = nullableApiOptionalLocalizedString2Adapter.fromJson(reader)
                4 -> thumbnailUrl = nullableStringAdapter.fromJson(reader)
                5 -> authorReference = nullableApiUserReferenceAdapter.fromJson(reader)
                6 -> {
                    // Any exception the nested adapter throws while decoding the site reference
                    // ends decoding of the whole preview.
                    siteReference = apiParentContainerReferenceAdapter.fromJson(reader)
                    if (siteReference == null) {
                        throw unexpectedNull(
                            "siteReference",
                            "siteReference",
                            reader,
                        )
                    }
                }
                // An explicit null is accepted here, unlike siteReference in the branch above.
                7 -> parentContainerReference =
                    nullableApiParentContainerReferenceAdapter.fromJson(reader)
                8 -> publishedAt = nullableInstantAdapter.fromJson(reader)
                9 -> communityPrivacy =
                    nullableApiCommunityPrivacyAdapter.fromJson(reader)
                10 -> postType = nullableApiPostTypeAdapter.fromJson(reader)
                11 -> contentType = nullableApiContentTypeAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Whatever the unknown value holds, including nested objects or arrays, is
                    // consumed so the next hasNext sees the following name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For input holding only "id" and "siteReference", this builds a preview whose other ten
        // properties are null; without "siteReference" it throws missingProperty instead.
        return ApiResourcePreview(
            id = id ?: throw missingProperty("id", "id", reader),
            title = title,
            slug = slug,
            excerpt = excerpt,
            thumbnailUrl = thumbnailUrl,
            authorReference = authorReference,
            siteReference = siteReference
                ?: throw missingProperty("siteReference", "siteReference", reader),
            parentContainerReference = parentContainerReference,
            publishedAt = publishedAt,
            communityPrivacy = communityPrivacy,
            postType = postType,
            contentType = contentType,
        )
    }

    /**
     * Passing null throws immediately; callers that need null written wrap this adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: ApiResourcePreview?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        // Null-valued optional properties are still passed to their adapters, so how names like
        // "publishedAt" appear when null is left to those adapters and the writer.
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
        nullableApiParentContainerReferenceAdapter.toJson(
            writer,
            value_.parentContainerReference,
        )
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
}
