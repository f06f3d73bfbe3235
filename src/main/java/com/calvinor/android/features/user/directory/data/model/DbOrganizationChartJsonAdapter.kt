/*
 * Converts DbOrganizationChart objects to and from JSON objects with the keys user, is_self,
 * reports and next_cursor. Each value goes through a field adapter obtained from Moshi once, at
 * construction. Reading fills local variables and a bitmask that records which defaulted keys
 * appeared. It then builds the object through the plain constructor, or, when some keys are
 * missing, through Kotlin's defaults constructor, which is found by reflection and cached. Writing
 * emits the same four keys in a fixed order.
 */
package com.calvinor.android.features.user.directory.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonErrors
import java.lang.reflect.Constructor

class DbOrganizationChartJsonAdapter(moshi: Moshi) : JsonAdapter<DbOrganizationChart>() {

    /**
     * Holds the defaults constructor after its first reflective lookup; concurrent first calls may
     * each look it up, and any stored copy works the same.
     */
    @Volatile
    private var constructorRef: Constructor<DbOrganizationChart>? = null

    /**
     * selectName returns a key's index in this list, and that index must match the branch numbers
     * in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("user", "is_self", "reports", "next_cursor")

    private val dbUserSimpleSerializableAdapter: JsonAdapter<DbUserSimpleSerializable> =
        moshi.adapter<DbUserSimpleSerializable>(
            DbUserSimpleSerializable::class.java,
            emptySet(),
            "user",
        )

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType!!, emptySet(), "is_self")

    /**
     * Reports are charts themselves, so a chart's JSON is read and written recursively through its
     * nested reports.
     */
    private val listOfDbOrganizationChartAdapter: JsonAdapter<List<DbOrganizationChart>> =
        moshi.adapter<List<DbOrganizationChart>>(
            Types.newParameterizedType(
                List::class.java,
                DbOrganizationChart::class.java,
            ),
            emptySet(),
            "reports",
        )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "next_cursor")

    override fun fromJson(reader: JsonReader): DbOrganizationChart {
        var user: DbUserSimpleSerializable? = null
        var isSelf: Boolean = false
        var reports: List<DbOrganizationChart>? = null
        var nextCursor: String? = null
        // Each cleared bit marks a property with a default value that was read
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value; user has no mask bit, and a missing
            // user throws missingProperty after the loop.
            when (reader.selectName(options)) {
                0 -> user = dbUserSimpleSerializableAdapter.fromJson(reader)
                    ?: throw JsonErrors.unexpectedNull(
                        "user",
                        "user",
                        reader,
                    )

                1 -> {
                    isSelf = booleanAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull(
                        "is_self",
                        "is_self",
                        reader,
                    )
                    // Bit n of the mask stands for the nth constructor parameter; a cleared bit
                    // makes the defaults constructor use the passed value instead of the default.
                    mask0 = mask0 and 0x2.inv()
                }

                2 -> {
                    reports = listOfDbOrganizationChartAdapter.fromJson(reader) ?: run {
                        throw JsonErrors.unexpectedNull(
                            "reports",
                            "reports",
                            reader,
                        )
                    }
                    mask0 = mask0 and 0x4.inv()
                }

                3 -> {
                    nextCursor = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }

                -1 -> {
                    // skipValue drops the whole value of an unknown key, nested objects included.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xe covers bits 1 to 3. Example: with only user and is_self present, mask0 is -1 and
        // ~0x2 = -3, not ~0xe = -15, so the reflective path runs and reports and next_cursor take
        // their defaults.
        if (mask0 == 0xe.inv()) {
            // Every property with a default was read, so the constructor is called directly
            return DbOrganizationChart(
                user = user ?: throw JsonErrors.missingProperty(
                    "user",
                    "user",
                    reader,
                ),
                is_self =
                isSelf,
                reports = reports as List<DbOrganizationChart>,
                next_cursor = nextCursor,
            )
        }
        // Missing properties take their defaults through the synthetic defaults constructor
        val localConstructor: Constructor<DbOrganizationChart> = this.constructorRef
            ?: DbOrganizationChart::class.java.getDeclaredConstructor(
                DbUserSimpleSerializable::class.java,
                Boolean::class.javaPrimitiveType,
                List::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                JsonErrors.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
        // After the properties come the mask and a null marker slot; a null reports passed here is
        // ignored because its bit is still set.
        return localConstructor.newInstance(
            user ?: throw JsonErrors.missingProperty(
                "user",
                "user",
                reader,
            ),
            isSelf,
            reports,
            nextCursor,
            mask0,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value: DbOrganizationChart?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("user")
        dbUserSimpleSerializableAdapter.toJson(writer, value.user)

        writer.name("is_self")
        booleanAdapter.toJson(writer, value.is_self)

        writer.name("reports")
        listOfDbOrganizationChartAdapter.toJson(writer, value.reports)

        // A null next_cursor goes to the nullable adapter; under the writer's default settings the
        // key is then dropped from the output.
        writer.name("next_cursor")
        nullableStringAdapter.toJson(writer, value.next_cursor)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"DbOrganizationChart"})"
}
