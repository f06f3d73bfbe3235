/*
 * Converts PostSaveRequest to and from a JSON object with Moshi. The constructor resolves one
 * delegate adapter per field type from the given Moshi. fromJson matches each incoming key against
 * options, reads the value with the matching delegate, and tracks which defaultable fields
 * appeared in a bit mask. It then builds the object through the primary constructor, or through a
 * cached reflective default-argument constructor when some fields were absent. toJson writes all
 * sixteen keys in a fixed order.
 */
package com.calvinor.android.http.model.request

import com.calvinor.android.http.model.ApiLink
import com.calvinor.android.http.model.ApiPostType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import app.feed2.LocalizedString
import app.time.Timestamp

public class PostSaveRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PostSaveRequest>() {
    /**
     * selectName returns a key's index in this list, and the branches 0 to 15 in fromJson depend
     * on that index. Reordering or inserting keys therefore needs matching branch and mask
     * changes. JSON keys differ from property names: "externalKey" fills communityId and
     * "postStatus" fills statusId.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "externalKey",
        "content",
        "customer",
        "eventEndDate",
        "eventStartDate",
        "files",
        "images",
        "instance",
        "links",
        "mentions",
        "postStatus",
        "tags",
        "title",
        "postType",
        "version",
    )

    /**
     * This delegate is shared by the id and postStatus fields. The trailing string is the property
     * name Moshi uses in its error messages.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "postId")

    /**
     * This non-null String delegate is shared by communityId, customerId and instanceId. A JSON
     * null for any of them is rejected in fromJson.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "communityId")

    private val nullableLocalizedStringAdapter: JsonAdapter<LocalizedString?> =
            moshi.adapter(LocalizedString::class.java, emptySet(), "content")

    private val nullableInstantAdapter: JsonAdapter<Timestamp?> =
            moshi.adapter(Timestamp::class.java, emptySet(), "eventEndDate")

    private val nullableListOfDocumentAdapter: JsonAdapter<List<PostSaveRequest.Document>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, PostSaveRequest.Document::class.java),
            emptySet(), "files")

    private val nullableListOfApiLinkAdapter: JsonAdapter<List<ApiLink>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ApiLink::class.java), emptySet(),
            "links")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
            "mentions")

    private val apiPostTypeAdapter: JsonAdapter<ApiPostType> = moshi.adapter(ApiPostType::class.java,
            emptySet(), "type")

    /**
     * javaObjectType gives the boxed Integer, so a JSON null reads as a null version instead of
     * failing.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
            "version")

    @Volatile
    private var constructorRef: Constructor<PostSaveRequest>? = null

    override fun fromJson(reader: JsonReader): PostSaveRequest {
        reader.beginObject()

        var postId: String? = null
        var communityId: String? = null
        var content: LocalizedString? = null
        var customerId: String? = null
        var eventEndDate: Timestamp? = null
        var eventStartDate: Timestamp? = null
        var files: List<PostSaveRequest.Document>? = null
        var images: List<PostSaveRequest.Document>? = null
        var instanceId: String? = null
        var links: List<ApiLink>? = null
        var mentions: List<String>? = null
        var statusId: String? = null
        var tags: List<String>? = null
        var title: LocalizedString? = null
        var postType: ApiPostType? = null
        var version: Int? = null
        // Every bit starts set, meaning "use the default". Reading a defaultable field clears the
        // bit at that parameter's constructor position: content is parameter 2, so it clears 0x4.
        // Required fields clear no bit because they have no default.
        var mask0 = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Both the name and the value of an unknown key are consumed, so the reader
                    // stays aligned on the next name.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    postId = nullableStringAdapter.fromJson(reader)

                    // The bit is cleared even when the value is JSON null, so an explicit null
                    // overrides the default instead of counting as absent.
                    mask0 = mask0 and 0x0000001.inv()
                }
                1 -> {
                    // A present but null value fails here with Moshi's unexpected-null error,
                    // which names both the property and the JSON key. An absent key is caught
                    // after the loop by missingProperty.
                    communityId = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("communityId", "externalKey", reader)

                }
                2 -> {
                    content = nullableLocalizedStringAdapter.fromJson(reader)

                    mask0 = mask0 and 0x0000004.inv()
                }
                3 -> {
                    customerId = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("customerId", "customer", reader)

                }
                4 -> {
                    eventEndDate = nullableInstantAdapter.fromJson(reader)

                    mask0 = mask0 and 0x0000010.inv()
                }
                5 -> {
                    eventStartDate = nullableInstantAdapter.fromJson(reader)

                    mask0 = mask0 and 0x0000020.inv()
                }
                6 -> {
                    files = nullableListOfDocumentAdapter.fromJson(reader)

                    mask0 = mask0 and 0x0000040.inv()
                }
                7 -> {
                    images = nullableListOfDocumentAdapter.fromJson(reader)

                    mask0 = mask0 and 0x0000080.inv()
                }
                8 -> {
                    instanceId = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("instanceId", "instance", reader)

                }
                9 -> {
                    links = nullableListOfApiLinkAdapter.fromJson(reader)

                    mask0 = mask0 and 0x0000200.inv()
                }
                10 -> {
                    mentions = nullableListOfStringAdapter.fromJson(reader)

                    mask0 = mask0 and 0x0000400.inv()
                }
                11 -> {
                    statusId = nullableStringAdapter.fromJson(reader)

                    mask0 = mask0 and 0x0000800.inv()
                }
                12 -> {
                    tags = nullableListOfStringAdapter.fromJson(reader)

                    mask0 = mask0 and 0x0001000.inv()
                }
                13 -> {
                    title = nullableLocalizedStringAdapter.fromJson(reader)

                    mask0 = mask0 and 0x0002000.inv()
                }
                14 -> {
                    // postType is required like the string ids: a null value throws here, and a
                    // missing key throws after the loop.
                    postType = apiPostTypeAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("type", "postType", reader)

                }
                15 -> {
                    // version is constructor parameter 15, hence 0x8000; bit 14 belongs to the
                    // required type.
                    version = nullableIntAdapter.fromJson(reader)

                    mask0 = mask0 and 0x0008000.inv()
                }
            }
        }
        reader.endObject()

        // -48886 is -1 with bits 0, 2, 4, 5, 6, 7, 9, 10, 11, 12, 13 and 15 cleared, since 1 + 4 +
        // 16 + ... + 32768 = 48885. This value means every defaultable field appeared, so the
        // plain constructor is enough. If any such field was missing, its bit stays set and the
        // reflective branch runs.
        if (mask0 == -48886) {
            return PostSaveRequest(
                postId = postId,
                communityId = communityId ?: throw Util.missingProperty("communityId", "externalKey", reader),
                content = content,
                customerId = customerId ?: throw Util.missingProperty("customerId", "customer", reader),
                eventEndDate = eventEndDate,
                eventStartDate = eventStartDate,
                files = files,
                images = images,
                instanceId = instanceId ?: throw Util.missingProperty("instanceId", "instance", reader),
                links = links,
                mentions = mentions,
                statusId = statusId,
                tagIds = tags,
                title = title,
                type = postType ?: throw Util.missingProperty("type", "postType", reader),
                version = version
            )
        } else {
            // The parameter types mirror the sixteen properties in declaration order, followed by
            // the Int mask and Moshi's marker class, which select Kotlin's default-argument
            // constructor. Changing PostSaveRequest's properties requires updating this list and
            // the newInstance arguments together.
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef
                    ?: PostSaveRequest::class.java.getDeclaredConstructor(*arrayOf(
                            String::class.java,
                            String::class.java,
                            LocalizedString::class.java,
                            String::class.java,
                            Timestamp::class.java,
                            Timestamp::class.java,
                            List::class.java,
                            List::class.java,
                            String::class.java,
                            List::class.java,
                            List::class.java,
                            String::class.java,
                            List::class.java,
                            LocalizedString::class.java,
                            ApiPostType::class.java,
                            Int::class.javaObjectType,
                            Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER
                    )).also { this.constructorRef = it }
            // Required values are checked again here, so a missing communityId throws before
            // construction. The mask tells the constructor which arguments to replace with
            // defaults, so nulls passed in those slots are ignored. The final null fills the
            // marker slot.
            return localConstructor.newInstance(
                postId,
                communityId ?: throw Util.missingProperty("communityId", "externalKey", reader),
                content,
                customerId ?: throw Util.missingProperty("customerId", "customer", reader),
                eventEndDate,
                eventStartDate,
                files,
                images,
                instanceId ?: throw Util.missingProperty("instanceId", "instance", reader),
                links,
                mentions,
                statusId,
                tags,
                title,
                postType ?: throw Util.missingProperty("type", "postType", reader),
                version,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: PostSaveRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every key is written even when its value is null; whether null entries reach the output
        // depends on the writer's serializeNulls setting. The keys match the options list, so the
        // output reads back through fromJson.
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.postId)
        writer.name("externalKey")
        stringAdapter.toJson(writer, value_.communityId)
        writer.name("content")
        nullableLocalizedStringAdapter.toJson(writer, value_.content)
        writer.name("customer")
        stringAdapter.toJson(writer, value_.customerId)
        writer.name("eventEndDate")
        nullableInstantAdapter.toJson(writer, value_.eventEndDate)
        writer.name("eventStartDate")
        nullableInstantAdapter.toJson(writer, value_.eventStartDate)
        writer.name("files")
        nullableListOfDocumentAdapter.toJson(writer, value_.files)
        writer.name("images")
        nullableListOfDocumentAdapter.toJson(writer, value_.images)
        writer.name("instance")
        stringAdapter.toJson(writer, value_.instanceId)
        writer.name("links")
        nullableListOfApiLinkAdapter.toJson(writer, value_.links)
        writer.name("mentions")
        nullableListOfStringAdapter.toJson(writer, value_.mentions)
        writer.name("postStatus")
        nullableStringAdapter.toJson(writer, value_.statusId)
        writer.name("tags")
        nullableListOfStringAdapter.toJson(writer, value_.tagIds)
        writer.name("title")
        nullableLocalizedStringAdapter.toJson(writer, value_.title)
        writer.name("postType")
        apiPostTypeAdapter.toJson(writer, value_.type)
        writer.name("version")
        nullableIntAdapter.toJson(writer, value_.version)
        writer.endObject()
    }

    override fun toString(): String {
        // 37 is only the builder's initial capacity; the result is fixed text naming the target
        // type.
        return buildString(37) {
            append("GeneratedJsonAdapter(")
            append("PostSaveRequest")
            append(')')
        }
    }
}
