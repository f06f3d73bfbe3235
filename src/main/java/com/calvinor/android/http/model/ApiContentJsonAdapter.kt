/*
 * Converts ApiContent to and from a JSON object with Moshi. Setup builds one delegate adapter for
 * each value type and one options table that maps the 28 JSON keys to indexes. fromJson walks the
 * object once, storing each known key in a local and clearing that key's bit in an int mask. If
 * every key was seen, it calls the primary constructor directly. Otherwise it calls Kotlin's
 * default-arguments constructor, found by reflection and cached in constructorRef, so that absent
 * keys take ApiContent's declared defaults. toJson writes all 28 keys back in the same order under
 * the same names.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import app.feed2.LocalizedString
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util as ConstructorMarkers
import app.time.Timestamp

/**
 * An instance holds only delegate adapters and the cached constructor, so one instance can serve
 * many parses. The Moshi passed in must supply an adapter for every nested type, or setup throws
 * before any JSON is read.
 */
class ApiContentJsonAdapter(moshi: Moshi) : JsonAdapter<ApiContent>() {
    @Volatile
    private var constructorRef: Constructor<ApiContent>? = null

    /**
     * A name's index here is both its branch number in fromJson and its bit number in the mask, so
     * adding, removing or reordering a name means shifting both. Several JSON names differ from
     * the values they fill: "authorDetails" fills author, "comments" fills commentsCount,
     * "instance" fills instanceId and "customContentTypeTags" fills tagUuids.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "uid", "uuid", "authorDetails",
        "canMarkRelevant", "comments", "type", "canonicalUrl", "customContentTypeDetails", "excerpt",
        "hasCommentWidget", "instance", "instanceDetails", "liked", "isLikable", "likes", "link",
        "publicationDate", "customContentTypeTags", "shareable", "template", "thumbnail", "title",
        "writerDetails", "mediaThumbnail", "reactionCounts", "currentUserReactions", "showMaxCount")

    /**
     * Shared by the id, uid, uuid, instance and thumbnail keys. The last argument to each adapter
     * lookup only names the property in Moshi's error messages.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "_id")

    /**
     * Shared by authorDetails and writerDetails, which fill different slots, 3 and 23.
     */
    private val nullableApiUserAdapter: JsonAdapter<ApiUser?> = moshi.adapter(ApiUser::class.java,
        emptySet(), "author")

    /**
     * Boolean::class.javaObjectType asks for the boxed type, so a JSON null can be read and
     * written. All six flag keys share this adapter.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "canMarkRelevant")

    /**
     * Boxed for the same reason, and shared by the comments and likes counts.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
        "commentsCount")

    private val nullableApiContentTypeAdapter: JsonAdapter<ApiContentType?> =
        moshi.adapter(ApiContentType::class.java, emptySet(), "contentType")

    /**
     * Shared by canonicalUrl, excerpt, link and title.
     */
    private val nullableLocalizedStringAdapter: JsonAdapter<LocalizedString?> =
        moshi.adapter(LocalizedString::class.java, emptySet(), "contentUrl")

    private val nullableApiCustomContentTypeDetailsAdapter:
            JsonAdapter<ApiContent.ApiCustomContentTypeDetails?> =
        moshi.adapter(ApiContent.ApiCustomContentTypeDetails::class.java, emptySet(),
            "customContentTypeDetails")

    private val nullableApiInstanceDetailsAdapter: JsonAdapter<ApiInstanceDetails?> =
        moshi.adapter(ApiInstanceDetails::class.java, emptySet(), "instanceDetails")

    private val nullableInstantAdapter: JsonAdapter<Timestamp?> =
        moshi.adapter(Timestamp::class.java, emptySet(), "publicationDate")

    /**
     * Types.newParameterizedType keeps the element type, so Moshi picks a collection adapter that
     * reads each element as a String.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
            "tagUuids")

    private val nullableApiTemplateAdapter: JsonAdapter<ApiTemplate?> =
        moshi.adapter(ApiTemplate::class.java, emptySet(), "template")

    private val nullableApiLocalizedDocumentAdapter: JsonAdapter<ApiLocalizedDocument?> =
        moshi.adapter(ApiLocalizedDocument::class.java, emptySet(), "mediaThumbnail")

    private val nullableApiReactionsAdapter: JsonAdapter<ApiReactions?> =
        moshi.adapter(ApiReactions::class.java, emptySet(), "reactionCounts")

    /**
     * Parameterized the same way, so each element goes through ApiReactionType's adapter.
     */
    private val nullableListOfApiReactionTypeAdapter: JsonAdapter<List<ApiReactionType>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ApiReactionType::class.java), emptySet(),
            "currentUserReactions")

    /**
     * beginObject throws if the next token isn't an object. Keys may come in any order, and an
     * exception from any delegate propagates before any ApiContent is built.
     */
    override fun fromJson(reader: JsonReader): ApiContent {
        // Every local starts null. After the loop, a null can mean the key was absent or was sent
        // as JSON null, and only the mask tells the two apart.
        var id: String? = null
        var uid: String? = null
        var uuid: String? = null
        var author: ApiUser? = null
        var canMarkRelevant: Boolean? = null
        var commentsCount: Int? = null
        var contentType: ApiContentType? = null
        var contentUrl: LocalizedString? = null
        var customContentTypeDetails: ApiContent.ApiCustomContentTypeDetails? = null
        var excerpt: LocalizedString? = null
        var hasCommentWidget: Boolean? = null
        var instanceId: String? = null
        var instanceDetails: ApiInstanceDetails? = null
        var isLiked: Boolean? = null
        var isLikable: Boolean? = null
        var likesCount: Int? = null
        var link: LocalizedString? = null
        var publicationDate: Timestamp? = null
        var tagUuids: List<String>? = null
        var isShareable: Boolean? = null
        var template: ApiTemplate? = null
        var thumbnail: String? = null
        var title: LocalizedString? = null
        var writer: ApiUser? = null
        var mediaThumbnail: ApiLocalizedDocument? = null
        var reactionCounts: ApiReactions? = null
        var currentUserReactions: List<ApiReactionType>? = null
        var showMaxCount: Boolean? = null
        // Each cleared bit marks a property that was present in the JSON
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 when the key isn't listed.
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null stores null and still clears the bit, so an explicit null
                    // overrides a default. A repeated key overwrites the earlier value, and its
                    // bit is simply cleared again.
                    id = nullableStringAdapter.fromJson(reader)
                    // Bit i matches options index i. The mask starts as -1, with all 32 bits set.
                    // Once all 28 keys are seen, only the top four bits remain, 0xF0000000. If
                    // only "id" is missing, the mask ends as 0xF0000001, and bit 0 tells the
                    // defaults constructor to use id's default.
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    uid = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    uuid = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    author = nullableApiUserAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000008.inv()
                }
                4 -> {
                    canMarkRelevant = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000010.inv()
                }
                5 -> {
                    commentsCount = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000020.inv()
                }
                6 -> {
                    contentType = nullableApiContentTypeAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000040.inv()
                }
                7 -> {
                    contentUrl = nullableLocalizedStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000080.inv()
                }
                8 -> {
                    customContentTypeDetails = nullableApiCustomContentTypeDetailsAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000100.inv()
                }
                9 -> {
                    excerpt = nullableLocalizedStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000200.inv()
                }
                10 -> {
                    hasCommentWidget = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000400.inv()
                }
                11 -> {
                    // "instance" carries a plain id string, while "instanceDetails" at index 12
                    // carries the nested object.
                    instanceId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000800.inv()
                }
                12 -> {
                    instanceDetails = nullableApiInstanceDetailsAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00001000.inv()
                }
                13 -> {
                    isLiked = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00002000.inv()
                }
                14 -> {
                    isLikable = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00004000.inv()
                }
                15 -> {
                    likesCount = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00008000.inv()
                }
                16 -> {
                    link = nullableLocalizedStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00010000.inv()
                }
                17 -> {
                    publicationDate = nullableInstantAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00020000.inv()
                }
                18 -> {
                    // A JSON null here leaves tagUuids null rather than empty.
                    tagUuids = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00040000.inv()
                }
                19 -> {
                    isShareable = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00080000.inv()
                }
                20 -> {
                    template = nullableApiTemplateAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00100000.inv()
                }
                21 -> {
                    thumbnail = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00200000.inv()
                }
                22 -> {
                    title = nullableLocalizedStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00400000.inv()
                }
                23 -> {
                    writer = nullableApiUserAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00800000.inv()
                }
                24 -> {
                    mediaThumbnail = nullableApiLocalizedDocumentAdapter.fromJson(reader)
                    mask0 = mask0 and 0x01000000.inv()
                }
                25 -> {
                    reactionCounts = nullableApiReactionsAdapter.fromJson(reader)
                    mask0 = mask0 and 0x02000000.inv()
                }
                26 -> {
                    currentUserReactions = nullableListOfApiReactionTypeAdapter.fromJson(reader)
                    mask0 = mask0 and 0x04000000.inv()
                }
                27 -> {
                    showMaxCount = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x08000000.inv()
                }
                -1 -> {
                    // Unknown keys are dropped together with their values, including nested
                    // objects or arrays, and they touch no mask bit.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Throws if the object isn't properly closed. The mask is final only after this point.
        reader.endObject()
        // All 28 properties present: no defaults are needed
        if (mask0 == 0xf0000000.toInt()) {
            // No reflection on this path, and any null passed here came from an explicit JSON
            // null. Missing even one key sends control on to the reflective path below, which pays
            // for a getDeclaredConstructor lookup only on its first run.
            return ApiContent(
                id,
                uid,
                uuid,
                author,
                canMarkRelevant,
                commentsCount,
                contentType,
                contentUrl,
                customContentTypeDetails,
                excerpt,
                hasCommentWidget,
                instanceId,
                instanceDetails,
                isLiked,
                isLikable,
                likesCount,
                link,
                publicationDate,
                tagUuids,
                isShareable,
                template,
                thumbnail,
                title,
                writer,
                mediaThumbnail,
                reactionCounts,
                currentUserReactions,
                showMaxCount,
            )
        }
        // Otherwise the synthetic defaults constructor fills in the missing properties
        val localConstructor: Constructor<ApiContent> = this.constructorRef
            ?: ApiContent::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                ApiUser::class.java,
                Boolean::class.javaObjectType,
                Int::class.javaObjectType,
                ApiContentType::class.java,
                LocalizedString::class.java,
                ApiContent.ApiCustomContentTypeDetails::class.java,
                LocalizedString::class.java,
                Boolean::class.javaObjectType,
                String::class.java,
                ApiInstanceDetails::class.java,
                Boolean::class.javaObjectType,
                Boolean::class.javaObjectType,
                Int::class.javaObjectType,
                LocalizedString::class.java,
                Timestamp::class.java,
                List::class.java,
                Boolean::class.javaObjectType,
                ApiTemplate::class.java,
                String::class.java,
                LocalizedString::class.java,
                ApiUser::class.java,
                ApiLocalizedDocument::class.java,
                ApiReactions::class.java,
                List::class.java,
                Boolean::class.javaObjectType,
                Int::class.javaPrimitiveType,
                ConstructorMarkers.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
        // The cached constructor is the one Kotlin generates for default arguments. It takes the
        // 28 values, then the int mask, then the marker, passed here as null. Each set mask bit
        // makes that parameter take its declared default, and the passed value is ignored. The
        // types listed in the lookup must match ApiContent's primary constructor in order.
        // Otherwise getDeclaredConstructor throws NoSuchMethodException on the first parse with a
        // missing key.
        return localConstructor.newInstance(
            id,
            uid,
            uuid,
            author,
            canMarkRelevant,
            commentsCount,
            contentType,
            contentUrl,
            customContentTypeDetails,
            excerpt,
            hasCommentWidget,
            instanceId,
            instanceDetails,
            isLiked,
            isLikable,
            likesCount,
            link,
            publicationDate,
            tagUuids,
            isShareable,
            template,
            thumbnail,
            title,
            writer,
            mediaThumbnail,
            reactionCounts,
            currentUserReactions,
            showMaxCount,
            mask0,
            null,
        )
    }

    /**
     * Writes every key in options order, through the same delegates fromJson uses, so the output
     * keys are exactly the ones fromJson accepts. A null property becomes JSON null only when the
     * writer's serializeNulls is on; otherwise Moshi drops that key.
     */
    override fun toJson(writer: JsonWriter, value_: ApiContent?) {
        // A null ApiContent is refused outright. Wrapping with nullSafe() makes the wrapper write
        // null itself, so this method is never reached for null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        // The id, uid and uuid keys are written from the _id, _uid and _uuid properties.
        nullableStringAdapter.toJson(writer, value_._id)
        writer.name("uid")
        nullableStringAdapter.toJson(writer, value_._uid)
        writer.name("uuid")
        nullableStringAdapter.toJson(writer, value_._uuid)
        writer.name("authorDetails")
        nullableApiUserAdapter.toJson(writer, value_.author)
        writer.name("canMarkRelevant")
        nullableBooleanAdapter.toJson(writer, value_.canMarkRelevant)
        writer.name("comments")
        nullableIntAdapter.toJson(writer, value_.commentsCount)
        writer.name("type")
        nullableApiContentTypeAdapter.toJson(writer, value_.contentType)
        writer.name("canonicalUrl")
        nullableLocalizedStringAdapter.toJson(writer, value_.contentUrl)
        writer.name("customContentTypeDetails")
        nullableApiCustomContentTypeDetailsAdapter.toJson(writer, value_.customContentTypeDetails)
        writer.name("excerpt")
        nullableLocalizedStringAdapter.toJson(writer, value_.excerpt)
        writer.name("hasCommentWidget")
        // The hasCommentWidget key is written from hasCommentEnabled.
        nullableBooleanAdapter.toJson(writer, value_.hasCommentEnabled)
        writer.name("instance")
        nullableStringAdapter.toJson(writer, value_.instanceId)
        writer.name("instanceDetails")
        nullableApiInstanceDetailsAdapter.toJson(writer, value_.instanceDetails)
        writer.name("liked")
        nullableBooleanAdapter.toJson(writer, value_.isLiked)
        writer.name("isLikable")
        nullableBooleanAdapter.toJson(writer, value_.isLikable)
        writer.name("likes")
        nullableIntAdapter.toJson(writer, value_.likesCount)
        writer.name("link")
        nullableLocalizedStringAdapter.toJson(writer, value_.link)
        writer.name("publicationDate")
        nullableInstantAdapter.toJson(writer, value_.publicationDate)
        writer.name("customContentTypeTags")
        // tagUuids goes back out under customContentTypeTags, the name fromJson reads it from.
        nullableListOfStringAdapter.toJson(writer, value_.tagUuids)
        writer.name("shareable")
        nullableBooleanAdapter.toJson(writer, value_.isShareable)
        writer.name("template")
        nullableApiTemplateAdapter.toJson(writer, value_.template)
        writer.name("thumbnail")
        nullableStringAdapter.toJson(writer, value_.thumbnail)
        writer.name("title")
        nullableLocalizedStringAdapter.toJson(writer, value_.title)
        writer.name("writerDetails")
        nullableApiUserAdapter.toJson(writer, value_.writer)
        writer.name("mediaThumbnail")
        nullableApiLocalizedDocumentAdapter.toJson(writer, value_.mediaThumbnail)
        writer.name("reactionCounts")
        nullableApiReactionsAdapter.toJson(writer, value_.reactionCounts)
        writer.name("currentUserReactions")
        nullableListOfApiReactionTypeAdapter.toJson(writer, value_.currentUserReactions)
        writer.name("showMaxCount")
        nullableBooleanAdapter.toJson(writer, value_.showMaxCount)
        writer.endObject()
    }

    /**
     * Returns "GeneratedJsonAdapter(ApiContent)"; the 32 is only the builder's starting capacity.
     */
    override fun toString(): String {
        return buildString(32) {
            append("GeneratedJsonAdapter(").append("ApiContent").append(')')
        }
    }
}
