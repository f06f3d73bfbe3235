/*
 * Converts DbProfileField objects to and from JSON. One Moshi adapter is created per value type at
 * construction and is shared by all keys of that type, such as stringAdapter for the three
 * required ids. fromJson reads keys in any order into locals and records in a bitmask which of the
 * eight defaulted keys appeared. It checks the four required keys, then uses the plain constructor
 * when every defaulted key appeared, or otherwise Kotlin's defaults constructor, found by
 * reflection and cached. toJson writes all twelve keys in declaration order.
 */
package com.calvinor.android.features.user.directory.data.model

import com.calvinor.android.database.model.DbLocalizedString2
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonErrors
import java.lang.reflect.Constructor

class DbProfileFieldJsonAdapter(moshi: Moshi) : JsonAdapter<DbProfileField>() {

    /**
     * Filled on the first fromJson call that lacks some defaulted key; later calls reuse it, and a
     * race at most repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<DbProfileField>? = null

    /**
     * The index of each name here is both the when branch in fromJson and the matching constructor
     * parameter position, so a reorder must change the branches and mask bits together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "organization_id",
        "user_id",
        "type",
        "metadata_library_id",
        "value",
        "values",
        "title",
        "icon_url",
        "editable",
        "order",
        "user",
    )

    /**
     * Serves id, organization_id and user_id alike; a JSON null it returns is rejected in
     * fromJson.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "id")

    private val dbProfileFieldTypeAdapter: JsonAdapter<DbProfileFieldType> =
        moshi.adapter<DbProfileFieldType>(
            DbProfileFieldType::class.java,
            emptySet(),
            "type",
        )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "metadata_library_id")

    /**
     * Used for both value and title, which share the type DbLocalizedString2.
     */
    private val nullableDbLocalizedString2Adapter: JsonAdapter<DbLocalizedString2?> =
        moshi.adapter<DbLocalizedString2?>(
            DbLocalizedString2::class.java,
            emptySet(), "value",
        )

    private val nullableListOfDbLocalizedString2Adapter: JsonAdapter<List<
        DbLocalizedString2,
        >?> =
        moshi.adapter<List<DbLocalizedString2>?>(
            Types.newParameterizedType(
                List::class.java,
                DbLocalizedString2::class.java,
            ),
            emptySet(),
            "values",
        )

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType!!, emptySet(), "editable")

    /**
     * The boxed Int type lets a JSON null for order come back as null instead of failing.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "order")

    private val nullableDbUserSimpleSerializableAdapter: JsonAdapter<DbUserSimpleSerializable?> =
        moshi.adapter<DbUserSimpleSerializable?>(
            DbUserSimpleSerializable::class.java,
            emptySet(), "user",
        )

    /**
     * Returns a new DbProfileField, or throws through JsonErrors when a required key is absent or
     * a non-nullable key holds null.
     */
    override fun fromJson(reader: JsonReader): DbProfileField {
        var id: String? = null
        var organizationId: String? = null
        var userId: String? = null
        var type: DbProfileFieldType? = null
        var metadataLibraryId: String? = null
        var value: DbLocalizedString2? = null
        var values: List<DbLocalizedString2>? = null
        var title: DbLocalizedString2? = null
        var iconUrl: String? = null
        // false is only a placeholder until editable is read; if the key is absent, bit 9 stays
        // set and the class default is used.
        var isEditable: Boolean = false
        var order: Int? = null
        var user: DbUserSimpleSerializable? = null
        // Each cleared bit marks a property with a default value that was read
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // The four required keys set no mask bit; a JSON null for any of them throws
                // unexpectedNull here, while an absent key is caught after the loop.
                0 -> id = stringAdapter.fromJson(reader)
                    ?: throw JsonErrors.unexpectedNull(
                        "id",
                        "id",
                        reader,
                    )

                1 -> organizationId = stringAdapter.fromJson(reader) ?: run {
                    throw JsonErrors.unexpectedNull(
                        "organization_id",
                        "organization_id",
                        reader,
                    )
                }

                2 -> userId = stringAdapter.fromJson(reader) ?: run {
                    throw JsonErrors.unexpectedNull("user_id", "user_id", reader)
                }

                // An unknown type string fails inside dbProfileFieldTypeAdapter, which maps the
                // names declared on DbProfileFieldType.
                3 -> type = dbProfileFieldTypeAdapter.fromJson(reader)
                    ?: throw JsonErrors.unexpectedNull(
                        "type",
                        "type",
                        reader,
                    )

                4 -> {
                    // Bits 4 to 11 track the optional keys, bit n for the nth key in options; for
                    // nullable keys an explicit JSON null still clears the bit, so null is passed
                    // rather than the default.
                    metadataLibraryId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }

                5 -> {
                    value = nullableDbLocalizedString2Adapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }

                6 -> {
                    values = nullableListOfDbLocalizedString2Adapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }

                7 -> {
                    title = nullableDbLocalizedString2Adapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }

                8 -> {
                    iconUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }

                9 -> {
                    // editable is not nullable, so an explicit null throws, even though an absent
                    // key would just default to false.
                    isEditable = booleanAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull(
                        "editable",
                        "editable",
                        reader,
                    )
                    mask0 = mask0 and 0x200.inv()
                }

                10 -> {
                    order = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x400.inv()
                }

                11 -> {
                    user = nullableDbUserSimpleSerializableAdapter.fromJson(reader)
                    mask0 = mask0 and 0x800.inv()
                }

                -1 -> {
                    reader.skipName()
                    // skipName and skipValue drop an unrecognised key together with its whole
                    // value, nested content included.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: JSON with the four required keys plus editable clears only bit 9, giving mask0
        // = -513, not ~0xff0 = -4081, so the reflective path runs and the other seven optional
        // properties take their defaults.
        if (mask0 == 0xff0.inv()) {
            // Every property with a default was read, so the constructor is called directly
            return DbProfileField(
                id = id ?: throw JsonErrors.missingProperty(
                    "id", "id", reader,
                ),
                organization_id = organizationId ?: throw JsonErrors.missingProperty(
                    "organization_id", "organization_id", reader,
                ),
                user_id = userId ?: throw JsonErrors.missingProperty(
                    "user_id", "user_id", reader,
                ),
                type = type ?: throw JsonErrors.missingProperty(
                    "type", "type", reader,
                ),
                metadata_library_id = metadataLibraryId,
                value = value,
                values = values,
                title = title,
                icon_url = iconUrl,
                editable = isEditable,
                order = order,
                user = user,
            )
        }
        // Missing properties take their defaults through the synthetic defaults constructor
        val localConstructor: Constructor<DbProfileField> = this.constructorRef
            ?: DbProfileField::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                DbProfileFieldType::class.java,
                String::class.java,
                DbLocalizedString2::class.java,
                List::class.java,
                DbLocalizedString2::class.java,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                Int::class.javaObjectType,
                DbUserSimpleSerializable::class.java,
                Int::class.javaPrimitiveType,
                JsonErrors.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
        // Arguments follow the twelve properties in order, then mask0 and a null marker, matching
        // the parameter types looked up above; required values are still checked here, since this
        // path also runs when one of them is missing.
        return localConstructor.newInstance(
            id ?: throw JsonErrors.missingProperty(
                "id", "id", reader,
            ),
            organizationId ?: throw JsonErrors.missingProperty(
                "organization_id", "organization_id", reader,
            ),
            userId ?: throw JsonErrors.missingProperty(
                "user_id", "user_id", reader,
            ),
            type ?: throw JsonErrors.missingProperty(
                "type", "type", reader,
            ),
            metadataLibraryId,
            value,
            values,
            title,
            iconUrl,
            isEditable,
            order,
            user,
            mask0,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value: DbProfileField?) {
        if (value == null) {
            // A null DbProfileField is refused; callers that need null support wrap this adapter
            // with nullSafe.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)

        writer.name("organization_id")
        stringAdapter.toJson(writer, value.organization_id)

        writer.name("user_id")
        stringAdapter.toJson(writer, value.user_id)

        writer.name("type")
        dbProfileFieldTypeAdapter.toJson(writer, value.type)

        // Nullable keys are passed to their adapters even when null; under JsonWriter's default
        // settings such keys are left out of the output.
        writer.name("metadata_library_id")
        nullableStringAdapter.toJson(writer, value.metadata_library_id)

        writer.name("value")
        nullableDbLocalizedString2Adapter.toJson(writer, value.value)

        writer.name("values")
        nullableListOfDbLocalizedString2Adapter.toJson(writer, value.values)

        writer.name("title")
        nullableDbLocalizedString2Adapter.toJson(writer, value.title)

        writer.name("icon_url")
        nullableStringAdapter.toJson(writer, value.icon_url)

        writer.name("editable")
        booleanAdapter.toJson(writer, value.editable)

        writer.name("order")
        nullableIntAdapter.toJson(writer, value.order)

        writer.name("user")
        nullableDbUserSimpleSerializableAdapter.toJson(writer, value.user)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"DbProfileField"})"
}
