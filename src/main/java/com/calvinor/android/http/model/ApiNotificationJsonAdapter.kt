/*
 * Converts ApiNotification to and from a JSON object with Moshi, handing each property to a typed
 * adapter fetched from the Moshi instance at construction. fromJson matches keys against a fixed
 * name table, reads each known value into a local, and records which keys were seen by clearing
 * bits in an Int mask; unknown keys are skipped. If all twenty keys were present it calls the
 * primary constructor directly. Otherwise it calls the Kotlin default-arguments constructor, found
 * by reflection and cached in a volatile field, and passes the mask so that absent properties take
 * their declared defaults. toJson writes all twenty keys in a fixed order.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import app.feed2.LocalizedString
import com.squareup.moshi.internal.Util as ConstructorMarkers
import app.time.Timestamp

/**
 * An adapter for [ApiNotification].
 *
 * @param moshi The Moshi instance used to create this adapter.
 */
internal class ApiNotificationJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ApiNotification>() {

    /**
     * Position in this table is the index selectName returns, and the when branches in fromJson
     * and the bit numbers in the mask both depend on it, so inserting or reordering a name without
     * renumbering those branches sends values to the wrong property. Several wire names differ
     * from the Kotlin properties they fill: "isRead" goes to read, "commentDetails" to comment,
     * "createdAt" to creationDate, "contentDetails" to genericContent, "parentContentDetails" to
     * parentGenericContent and "updatedAt" to updateDate.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "uid",
        "uuid",
        "isRead",
        "channel",
        "commentDetails",
        "createdAt",
        "customerId",
        "description",
        "contentDetails",
        "link",
        "instanceId",
        "parentContentDetails",
        "priority",
        "status",
        "title",
        "type",
        "updatedAt",
        "actionCount",
        "additionalContext",
    )

    /**
     * Shared by five properties: id, uid, uuid, customerId and instanceId.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "_id",
        )

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(
            Boolean::class.javaObjectType,
            emptySet(),
            "isRead",
        )

    private val nullableApiNotificationChannelTypeAdapter:
        JsonAdapter<ApiNotificationChannelType?> =
        moshi.adapter(
            ApiNotificationChannelType::class.java,
            emptySet(),
            "channel",
        )

    private val nullableApiCommentAdapter: JsonAdapter<ApiNotification.ApiComment?> =
        moshi.adapter(
            ApiNotification.ApiComment::class.java,
            emptySet(),
            "comment",
        )

    /**
     * Handles Timestamp values and is shared by createdAt and updatedAt.
     */
    private val nullableInstantAdapter: JsonAdapter<Timestamp?> =
        moshi.adapter(
            Timestamp::class.java,
            emptySet(),
            "creationDate",
        )

    private val nullableApiDescriptionAdapter: JsonAdapter<ApiNotification.Description?> =
        moshi.adapter(ApiNotification.Description::class.java, emptySet(), "description")
    /**
     * Shared by contentDetails and parentContentDetails, which both hold ApiGenericContent.
     */
    private val nullableApiGenericContentAdapter:
        JsonAdapter<ApiNotification.ApiGenericContent?> =
        moshi.adapter(
            ApiNotification.ApiGenericContent::class.java,
            emptySet(),
            "genericContent",
        )
    /**
     * Shared by link and title.
     */
    private val nullableLocalizedStringAdapter: JsonAdapter<LocalizedString?> =
        moshi.adapter(
            LocalizedString::class.java,
            emptySet(),
            "link",
        )
    /**
     * Shared by priority and actionCount; the object Integer type lets a JSON null be read as a
     * null Int.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(
            Int::class.javaObjectType,
            emptySet(),
            "priority",
        )
    private val nullableApiStatusAdapter: JsonAdapter<ApiStatus?> =
        moshi.adapter(
            ApiStatus::class.java,
            emptySet(),
            "status",
        )
    private val nullableApiNotificationTypeAdapter: JsonAdapter<ApiNotificationType?> =
        moshi.adapter(
            ApiNotificationType::class.java,
            emptySet(),
            "type",
        )
    private val nullableApiAdditionalContextAdapter: JsonAdapter<ApiAdditionalContext?> =
        moshi.adapter(
            ApiAdditionalContext::class.java,
            emptySet(),
            "additionalContext",
        )

    @Volatile
    private var constructorRef: Constructor<ApiNotification>? = null

    /**
     * Each property starts as null and its bit starts set, so a key that never appears leaves both
     * untouched and the mask later tells the constructor to use the default.
     */
    override fun fromJson(reader: JsonReader): ApiNotification {
        var _id: String? = null
        var uid: String? = null
        var uuid: String? = null
        var read: Boolean? = null
        var channel: ApiNotificationChannelType? = null
        var comment: ApiNotification.ApiComment? = null
        var creationDate: Timestamp? = null
        var customerId: String? = null
        var description: ApiNotification.Description? = null
        var genericContent: ApiNotification.ApiGenericContent? = null
        var link: LocalizedString? = null
        var instanceId: String? = null
        var parentGenericContent: ApiNotification.ApiGenericContent? = null
        var priority: Int? = null
        var status: ApiStatus? = null
        var title: LocalizedString? = null
        var type: ApiNotificationType? = null
        var updateDate: Timestamp? = null
        var actionCount: Int? = null
        var additionalContext: ApiAdditionalContext? = null
        // Each property read clears its bit; bits still set mark properties left to their defaults.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // Returns the index of the key in options, or -1 for a name not in the table.
            when (reader.selectName(options)) {
                -1 -> {
                    // Both the name and its value must be consumed for an unknown key, or the
                    // reader stays positioned on that value and the next hasNext or selectName
                    // call fails.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit JSON null still clears the bit. A key sent as null therefore
                    // sets the property to null, while a key that is missing keeps the property's
                    // default.
                    _id = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 0).inv()
                }
                1 -> {
                    uid = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 1).inv()
                }
                2 -> {
                    uuid = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 2).inv()
                }
                3 -> {
                    read = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and (1 shl 3).inv()
                }
                4 -> {
                    channel = nullableApiNotificationChannelTypeAdapter.fromJson(reader)
                    mask = mask and (1 shl 4).inv()
                }
                5 -> {
                    comment = nullableApiCommentAdapter.fromJson(reader)
                    mask = mask and (1 shl 5).inv()
                }
                6 -> {
                    creationDate = nullableInstantAdapter.fromJson(reader)
                    mask = mask and (1 shl 6).inv()
                }
                7 -> {
                    customerId = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 7).inv()
                }
                8 -> {
                    description = nullableApiDescriptionAdapter.fromJson(reader)
                    mask = mask and (1 shl 8).inv()
                }
                9 -> {
                    genericContent = nullableApiGenericContentAdapter.fromJson(reader)
                    mask = mask and (1 shl 9).inv()
                }
                10 -> {
                    link = nullableLocalizedStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 10).inv()
                }
                11 -> {
                    instanceId = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 11).inv()
                }
                12 -> {
                    parentGenericContent = nullableApiGenericContentAdapter.fromJson(reader)
                    mask = mask and (1 shl 12).inv()
                }
                13 -> {
                    priority = nullableIntAdapter.fromJson(reader)
                    mask = mask and (1 shl 13).inv()
                }
                14 -> {
                    status = nullableApiStatusAdapter.fromJson(reader)
                    mask = mask and (1 shl 14).inv()
                }
                15 -> {
                    title = nullableLocalizedStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 15).inv()
                }
                16 -> {
                    type = nullableApiNotificationTypeAdapter.fromJson(reader)
                    mask = mask and (1 shl 16).inv()
                }
                17 -> {
                    updateDate = nullableInstantAdapter.fromJson(reader)
                    mask = mask and (1 shl 17).inv()
                }
                18 -> {
                    actionCount = nullableIntAdapter.fromJson(reader)
                    mask = mask and (1 shl 18).inv()
                }
                19 -> {
                    additionalContext = nullableApiAdditionalContextAdapter.fromJson(reader)
                    mask = mask and (1 shl 19).inv()
                }
            }
        }
        reader.endObject()
        // With bits 0 to 19 all cleared and the higher bits still set, the mask is 0xFFF00000,
        // which is -1048576. If every key except "link" arrived, bit 10 stays set, the mask is
        // -1047552, and control falls through to the reflective path.
        if (mask == -1048576) {
            // When every key was present there is nothing to default, so the ordinary constructor
            // is used and no reflection is needed.
            return ApiNotification(
                _id = _id,
                _uid = uid,
                _uuid = uuid,
                isRead = read,
                channel = channel,
                comment = comment,
                creationDate = creationDate,
                customerId = customerId,
                description = description,
                genericContent = genericContent,
                link = link,
                instanceId = instanceId,
                parentGenericContent = parentGenericContent,
                priority = priority,
                status = status,
                title = title,
                type = type,
                updateDate = updateDate,
                actionCount = actionCount,
                additionalContext = additionalContext,
            )
        }
        // Some properties were absent: go through the synthetic defaults constructor.
        val localConstructor: Constructor<ApiNotification> = this.constructorRef
            ?: ApiNotification::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                Boolean::class.javaObjectType,
                ApiNotificationChannelType::class.java,
                ApiNotification.ApiComment::class.java,
                Timestamp::class.java,
                String::class.java,
                ApiNotification.Description::class.java,
                ApiNotification.ApiGenericContent::class.java,
                LocalizedString::class.java,
                String::class.java,
                ApiNotification.ApiGenericContent::class.java,
                Int::class.javaObjectType,
                ApiStatus::class.java,
                LocalizedString::class.java,
                ApiNotificationType::class.java,
                Timestamp::class.java,
                Int::class.javaObjectType,
                ApiAdditionalContext::class.java,
                Int::class.javaPrimitiveType,
                ConstructorMarkers.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
        // The argument order must match the parameter types passed to getDeclaredConstructor. The
        // mask follows the twenty values so that each set bit makes the constructor use that
        // parameter's default, and null fills the trailing marker parameter.
        return localConstructor.newInstance(
            _id,
            uid,
            uuid,
            read,
            channel,
            comment,
            creationDate,
            customerId,
            description,
            genericContent,
            link,
            instanceId,
            parentGenericContent,
            priority,
            status,
            title,
            type,
            updateDate,
            actionCount,
            additionalContext,
            mask,
            null,
        )
    }

    /**
     * Always writes every key, so a value read from JSON that lacked a key comes back out with
     * that key filled from the object's current property.
     */
    override fun toJson(writer: JsonWriter, value_: ApiNotification?) {
        if (value_ == null) {
            // Callers that need null support must use nullSafe(), which handles null before this
            // method is reached.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Reads the id, uid, uuid and read members, which are separate from the _id, _uid, _uuid
        // and isRead constructor parameters that fromJson fills; the output carries whatever those
        // members return.
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)

        writer.name("uid")
        nullableStringAdapter.toJson(writer, value_.uid)

        writer.name("uuid")
        nullableStringAdapter.toJson(writer, value_.uuid)

        writer.name("isRead")
        nullableBooleanAdapter.toJson(writer, value_.read)

        writer.name("channel")
        nullableApiNotificationChannelTypeAdapter.toJson(writer, value_.channel)

        // The names written here must match the options table so that fromJson can read this
        // output back; for example, comment is written as "commentDetails".
        writer.name("commentDetails")
        nullableApiCommentAdapter.toJson(writer, value_.comment)

        writer.name("createdAt")
        nullableInstantAdapter.toJson(writer, value_.creationDate)

        writer.name("customerId")
        nullableStringAdapter.toJson(writer, value_.customerId)

        writer.name("description")
        nullableApiDescriptionAdapter.toJson(writer, value_.description)

        writer.name("contentDetails")
        nullableApiGenericContentAdapter.toJson(writer, value_.genericContent)

        writer.name("link")
        nullableLocalizedStringAdapter.toJson(writer, value_.link)

        writer.name("instanceId")
        nullableStringAdapter.toJson(writer, value_.instanceId)

        writer.name("parentContentDetails")
        nullableApiGenericContentAdapter.toJson(writer, value_.parentGenericContent)

        writer.name("priority")
        nullableIntAdapter.toJson(writer, value_.priority)

        writer.name("status")
        nullableApiStatusAdapter.toJson(writer, value_.status)

        writer.name("title")
        nullableLocalizedStringAdapter.toJson(writer, value_.title)

        writer.name("type")
        nullableApiNotificationTypeAdapter.toJson(writer, value_.type)

        writer.name("updatedAt")
        nullableInstantAdapter.toJson(writer, value_.updateDate)

        writer.name("actionCount")
        nullableIntAdapter.toJson(writer, value_.actionCount)

        writer.name("additionalContext")
        nullableApiAdditionalContextAdapter.toJson(writer, value_.additionalContext)

        writer.endObject()
    }

    /**
     * A fixed label naming the adapted type, shown whenever the adapter itself is printed.
     */
    override fun toString(): String = "GeneratedJsonAdapter(ApiNotification)"
}
