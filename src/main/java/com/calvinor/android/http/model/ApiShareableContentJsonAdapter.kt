/*
 * Converts ApiShareableContent to and from JSON with Moshi, handing each property to a per-type
 * adapter fetched from the Moshi instance once at construction. fromJson walks the object a single
 * time, matching keys to options by index, keeping each value in a local and clearing a bit in
 * mask0 for every defaulted parameter it sees. After the object closes, the mask picks the path:
 * the primary constructor when all defaulted keys were seen, otherwise a constructor that takes
 * the mask and fills in defaults, found by reflection and cached in constructorRef. toJson writes
 * every property in a fixed key order.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import kotlinx.datetime.Instant
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

@Suppress("NAME_SHADOWING", "SpellCheckingInspection")
class ApiShareableContentJsonAdapter(moshi: Moshi) : JsonAdapter<ApiShareableContent>() {
    /**
     * selectName returns a position in this list, so the order here must match the numbered
     * branches in fromJson; a new key needs both an entry here and a matching branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "createdAt", "canShare", "updatedAt", "status", "suggestedComment",
        "title", "link", "mediaList", "socialNetworks", "program", "resolvedSocialNetworks", "topics",
        "type",
    )

    /**
     * The third argument is only the property name Moshi puts into error messages; the JSON key
     * itself comes from options.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * Requests the same type as nullableInstantAdapter; createdAt is kept non-null by the explicit
     * null check in fromJson, not by this adapter.
     */
    private val instantAdapter: JsonAdapter<Instant> =
        moshi.adapter(Instant::class.java, emptySet(), "createdAt")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "canShare")

    private val nullableInstantAdapter: JsonAdapter<Instant?> =
        moshi.adapter(Instant::class.java, emptySet(), "updatedAt")

    private val nullableApiShareableStatusAdapter: JsonAdapter<ApiShareableStatus?> =
        moshi.adapter(ApiShareableStatus::class.java, emptySet(), "status")

    /**
     * Shared by suggestedComment and title, which have the same type.
     */
    private val nullableApiLocalizedString2Adapter: JsonAdapter<ApiLocalizedString2?> =
        moshi.adapter(ApiLocalizedString2::class.java, emptySet(), "suggestedComment")

    private val nullableApiShareableLinkAdapter: JsonAdapter<ApiShareableLink?> =
        moshi.adapter(ApiShareableLink::class.java, emptySet(), "link")

    /**
     * newParameterizedType builds List<ApiShareableMedia> at runtime so Moshi resolves an adapter
     * for the element type instead of a raw List.
     */
    private val nullableListOfApiShareableMediaAdapter:
        JsonAdapter<List<ApiShareableMedia>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                ApiShareableMedia::class.java,
            ),
            emptySet(),
            "mediaList",
        )

    private val nullableListOfApiSocialNetworkAdapter:
        JsonAdapter<List<ApiSocialNetwork>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                ApiSocialNetwork::class.java,
            ),
            emptySet(),
            "socialNetworks",
        )

    private val nullableApiProgramAdapter: JsonAdapter<ApiProgram?> =
        moshi.adapter(ApiProgram::class.java, emptySet(), "program")

    /**
     * The only non-null list adapter: resolvedSocialNetworks is required, and fromJson rejects
     * both a null and a missing value.
     */
    private val listOfApiShareableContentSocialNetworkAdapter:
        JsonAdapter<List<ApiShareableContentSocialNetwork>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                ApiShareableContentSocialNetwork::class.java,
            ),
            emptySet(),
            "resolvedSocialNetworks",
        )

    private val nullableListOfApiTopicAdapter: JsonAdapter<List<ApiTopic>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                ApiTopic::class.java,
            ),
            emptySet(),
            "topics",
        )

    private val nullableApiShareableTypeAdapter: JsonAdapter<ApiShareableType?> =
        moshi.adapter(ApiShareableType::class.java, emptySet(), "type")

    @Volatile
    private var constructorRef: Constructor<ApiShareableContent>? = null

    /**
     * Duplicate keys keep the last value read. An explicit null for a required property throws as
     * soon as it is read, while a missing one throws only after the whole object has been
     * consumed.
     */
    override fun fromJson(reader: JsonReader): ApiShareableContent {
        var id: String? = null
        var createdAt: Instant? = null
        var canShare: Boolean? = null
        var updatedAt: Instant? = null
        var status: ApiShareableStatus? = null
        var suggestedComment: ApiLocalizedString2? = null
        var title: ApiLocalizedString2? = null
        var link: ApiShareableLink? = null
        var mediaList: List<ApiShareableMedia>? = null
        var socialNetworks: List<ApiSocialNetwork>? = null
        var program: ApiProgram? = null
        var resolvedSocialNetworks: List<ApiShareableContentSocialNetwork>? = null
        var topics: List<ApiTopic>? = null
        var type: ApiShareableType? = null
        // All bits set means every parameter takes its default; reading the key for parameter
        // index n clears bit n, e.g. updatedAt at index 3 clears 8. Required properties and status
        // have no default and never touch the mask.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // On -1 selectName has not consumed the name, so both the name and its value
                    // are skipped.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // unexpectedNull reports an explicit JSON null; an absent key is reported
                    // later by missingProperty.
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "id",
                        "id",
                        reader,
                    )
                }

                1 -> {
                    createdAt = instantAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "createdAt",
                            "createdAt",
                            reader,
                        )
                }

                2 -> {
                    canShare = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("canShare", "canShare", reader)
                }

                3 -> {
                    updatedAt = nullableInstantAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }

                4 -> {
                    // status has no default, so no mask bit changes; absent and null both leave it
                    // null.
                    status = nullableApiShareableStatusAdapter.fromJson(reader)
                }

                5 -> {
                    suggestedComment = nullableApiLocalizedString2Adapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }

                6 -> {
                    title = nullableApiLocalizedString2Adapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }

                7 -> {
                    link = nullableApiShareableLinkAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }

                8 -> {
                    mediaList = nullableListOfApiShareableMediaAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }

                9 -> {
                    socialNetworks = nullableListOfApiSocialNetworkAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }

                10 -> {
                    program = nullableApiProgramAdapter.fromJson(reader)
                    mask0 = mask0 and 0x400.inv()
                }

                11 -> {
                    // Same rule as id: an explicit null fails here, absence fails at construction.
                    resolvedSocialNetworks =
                        listOfApiShareableContentSocialNetworkAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "resolvedSocialNetworks",
                                "resolvedSocialNetworks",
                                reader,
                            )
                }

                12 -> {
                    topics = nullableListOfApiTopicAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1000.inv()
                }

                13 -> {
                    type = nullableApiShareableTypeAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2000.inv()
                }
            }
        }
        reader.endObject()
        // -14313 is -1 with bits 3, 5 to 10, 12 and 13 cleared
        // (8+0x20+0x40+0x80+0x100+0x200+0x400+0x1000+0x2000 = 14312), meaning every defaulted key
        // appeared, so the primary constructor can take all values directly. If only updatedAt
        // were missing, mask0 would be -14305 and the else branch would run.
        if (mask0 == -14313) {
            return ApiShareableContent(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                createdAt = createdAt ?: throw Util.missingProperty(
                    "createdAt",
                    "createdAt",
                    reader,
                ),
                canShare = canShare ?: throw Util.missingProperty(
                    "canShare",
                    "canShare",
                    reader,
                ),
                updatedAt = updatedAt,
                status = status,
                suggestedComment = suggestedComment,
                title = title,
                link = link,
                mediaList = mediaList,
                socialNetworks = socialNetworks,
                program = program,
                resolvedSocialNetworks = resolvedSocialNetworks
                    ?: throw Util.missingProperty(
                        "resolvedSocialNetworks",
                        "resolvedSocialNetworks",
                        reader,
                    ),
                topics = topics,
                type = type,
            )
        } else {
            // Kotlin classes with default arguments carry an extra constructor taking all
            // parameters plus an Int mask and a DefaultConstructorMarker; set mask bits select the
            // declared default for that parameter. These types must match the data class in order,
            // with Boolean as its primitive so the lookup finds that constructor.
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef
                ?: (
                    ApiShareableContent::class.java.getDeclaredConstructor(
                        String::class.java,
                        Instant::class.java,
                        Boolean::class.javaPrimitiveType,
                        Instant::class.java,
                        ApiShareableStatus::class.java,
                        ApiLocalizedString2::class.java,
                        ApiLocalizedString2::class.java,
                        ApiShareableLink::class.java,
                        List::class.java,
                        List::class.java,
                        ApiProgram::class.java,
                        List::class.java,
                        List::class.java,
                        ApiShareableType::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also { this.constructorRef = it }
                )

            // Required values are checked again, mask0 makes absent defaulted parameters take
            // their declared defaults, and the trailing null fills the marker slot.
            return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                createdAt
                    ?: throw Util.missingProperty("createdAt", "createdAt", reader),
                canShare
                    ?: throw Util.missingProperty("canShare", "canShare", reader),
                updatedAt,
                status,
                suggestedComment,
                title,
                link,
                mediaList,
                socialNetworks,
                program,
                resolvedSocialNetworks
                    ?: throw Util.missingProperty(
                        "resolvedSocialNetworks",
                        "resolvedSocialNetworks",
                        reader,
                    ),
                topics,
                type,
                mask0,
                null,
            )
        }
    }

    /**
     * Writes all fourteen keys in the same order as options, null-valued ones included; whether
     * null entries reach the output depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: ApiShareableContent?) {
        // Only the top-level value is rejected when null; nullable properties inside are passed to
        // their adapters as is.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("createdAt")
        instantAdapter.toJson(writer, value_.createdAt)
        writer.name("canShare")
        booleanAdapter.toJson(writer, value_.canShare)
        writer.name("updatedAt")
        nullableInstantAdapter.toJson(writer, value_.updatedAt)
        writer.name("status")
        nullableApiShareableStatusAdapter.toJson(writer, value_.status)
        writer.name("suggestedComment")
        nullableApiLocalizedString2Adapter.toJson(writer, value_.suggestedComment)
        writer.name("title")
        nullableApiLocalizedString2Adapter.toJson(writer, value_.title)
        writer.name("link")
        nullableApiShareableLinkAdapter.toJson(writer, value_.link)
        writer.name("mediaList")
        nullableListOfApiShareableMediaAdapter.toJson(writer, value_.mediaList)
        writer.name("socialNetworks")
        nullableListOfApiSocialNetworkAdapter.toJson(writer, value_.socialNetworks)
        writer.name("program")
        nullableApiProgramAdapter.toJson(writer, value_.program)
        writer.name("resolvedSocialNetworks")
        // Non-null by type, so this list is always written as an array.
        listOfApiShareableContentSocialNetworkAdapter.toJson(
            writer,
            value_.resolvedSocialNetworks,
        )
        writer.name("topics")
        nullableListOfApiTopicAdapter.toJson(writer, value_.topics)
        writer.name("type")
        nullableApiShareableTypeAdapter.toJson(writer, value_.type)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(${ApiShareableContent::class.java.simpleName})"
    }
}
