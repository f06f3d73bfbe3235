/*
 * Converts DbResourceItemAdditionalData to and from a JSON object in which all ten keys are
 * optional. fromJson keeps one nullable local per property. It fills a local when selectName
 * matches that property's key and skips unknown keys. After endObject it passes every local to the
 * constructor, so a key that is absent and a key that is null both end up as null. The file never
 * throws for missing or null values, unlike the reaction-count adapters. toJson writes every key
 * in a fixed order and passes possibly-null values straight to the delegate adapters.
 */
package com.calvinor.android.database.model

import app.db2.DbInstant
import com.calvinor.android.features.community.data.model.DbCommunityPrivacy
import com.calvinor.android.features.community.data.model.DbPostType
import com.calvinor.android.features.user.directory.data.model.DbUserSimpleSerializable
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class DbResourceItemAdditionalDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DbResourceItemAdditionalData>() {

    /**
     * The index of each name is the branch number in fromJson, from 0 for author to 9 for title.
     * Inserting or reordering a name shifts every later branch.
     */
    private val options = JsonReader.Options.of("author", "community", "communityPrivacy", "contentType", "excerpt", "postType", "publicationDate", "site", "thumbnailUrl", "title")

    private val nullableDbUserSimpleSerializableAdapter: JsonAdapter<DbUserSimpleSerializable> = moshi.adapter<DbUserSimpleSerializable>(DbUserSimpleSerializable::class.java, emptySet(), "author")

    /**
     * The community and site properties share this adapter because both have the type
     * DbParentContainerReference.
     */
    private val nullableDbParentContainerReferenceAdapter: JsonAdapter<DbParentContainerReference> = moshi.adapter<DbParentContainerReference>(DbParentContainerReference::class.java, emptySet(), "community")

    private val nullableDbCommunityPrivacyAdapter: JsonAdapter<DbCommunityPrivacy> = moshi.adapter<DbCommunityPrivacy>(DbCommunityPrivacy::class.java, emptySet(), "communityPrivacy")

    private val nullableDbResourceItemContentTypeAdapter: JsonAdapter<DbResourceItemContentType> = moshi.adapter<DbResourceItemContentType>(DbResourceItemContentType::class.java, emptySet(), "contentType")

    /**
     * The excerpt and title properties share this adapter because both have the type
     * DbOptionalLocalizedString2.
     */
    private val nullableDbOptionalLocalizedString2Adapter: JsonAdapter<DbOptionalLocalizedString2> = moshi.adapter<DbOptionalLocalizedString2>(DbOptionalLocalizedString2::class.java, emptySet(), "excerpt")

    private val nullableDbPostTypeAdapter: JsonAdapter<DbPostType> = moshi.adapter<DbPostType>(DbPostType::class.java, emptySet(), "postType")

    private val nullableDbInstantAdapter: JsonAdapter<DbInstant> = moshi.adapter<DbInstant>(DbInstant::class.java, emptySet(), "publicationDate")

    /**
     * Only thumbnailUrl is a plain string, so this adapter is used once.
     */
    private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "thumbnailUrl")

    @Suppress("ComplexMethod")
    override fun fromJson(reader: JsonReader): DbResourceItemAdditionalData {
        // Every local starts at null, and that null is the result for any key the object lacks.
        var author: DbUserSimpleSerializable? = null
        var community: DbParentContainerReference? = null
        var communityPrivacy: DbCommunityPrivacy? = null
        var contentType: DbResourceItemContentType? = null
        var excerpt: DbOptionalLocalizedString2? = null
        var postType: DbPostType? = null
        var publicationDate: DbInstant? = null
        var site: DbParentContainerReference? = null
        var thumbnailUrl: String? = null
        var title: DbOptionalLocalizedString2? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // No branch checks for null, so a JSON null is stored as null. If a key repeats, the
            // last value wins.
            when (reader.selectName(options)) {
                0 -> author = nullableDbUserSimpleSerializableAdapter.fromJson(reader)
                1 -> community = nullableDbParentContainerReferenceAdapter.fromJson(reader)
                2 -> communityPrivacy = nullableDbCommunityPrivacyAdapter.fromJson(reader)
                3 -> contentType = nullableDbResourceItemContentTypeAdapter.fromJson(reader)
                4 -> excerpt = nullableDbOptionalLocalizedString2Adapter.fromJson(reader)
                5 -> postType = nullableDbPostTypeAdapter.fromJson(reader)
                6 -> publicationDate = nullableDbInstantAdapter.fromJson(reader)
                7 -> site = nullableDbParentContainerReferenceAdapter.fromJson(reader)
                8 -> thumbnailUrl = nullableStringAdapter.fromJson(reader)
                9 -> title = nullableDbOptionalLocalizedString2Adapter.fromJson(reader)
                -1 -> {
                    // selectName returns -1 for a name outside options. The name and its whole
                    // value, even a nested object, are consumed so that the loop stays aligned.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"author":null,"extra":[1,2],"title":{...}} gives a null author, skips extra,
        // decodes title and leaves the other seven properties null.
        return DbResourceItemAdditionalData(
            author = author,
            community = community,
            communityPrivacy = communityPrivacy,
            contentType = contentType,
            excerpt = excerpt,
            postType = postType,
            publicationDate = publicationDate,
            site = site,
            thumbnailUrl =
            thumbnailUrl,
            title = title,
        )
    }

    override fun toJson(writer: JsonWriter, value_: DbResourceItemAdditionalData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The keys are written in the same order as in options, from author to title, and each
        // value goes through the adapter that matches its property type.
        writer.beginObject()
        writer.name("author")
        nullableDbUserSimpleSerializableAdapter.toJson(writer, value_.author)
        writer.name("community")
        nullableDbParentContainerReferenceAdapter.toJson(writer, value_.community)
        writer.name("communityPrivacy")
        nullableDbCommunityPrivacyAdapter.toJson(writer, value_.communityPrivacy)
        writer.name("contentType")
        nullableDbResourceItemContentTypeAdapter.toJson(writer, value_.contentType)
        writer.name("excerpt")
        nullableDbOptionalLocalizedString2Adapter.toJson(writer, value_.excerpt)
        writer.name("postType")
        nullableDbPostTypeAdapter.toJson(writer, value_.postType)
        writer.name("publicationDate")
        nullableDbInstantAdapter.toJson(writer, value_.publicationDate)
        writer.name("site")
        nullableDbParentContainerReferenceAdapter.toJson(writer, value_.site)
        writer.name("thumbnailUrl")
        nullableStringAdapter.toJson(writer, value_.thumbnailUrl)
        writer.name("title")
        nullableDbOptionalLocalizedString2Adapter.toJson(writer, value_.title)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(DbResourceItemAdditionalData)"
}
