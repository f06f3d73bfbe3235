/*
 * Reads and writes ApiMentionDetails with Moshi's streaming reader and writer, matching keys to
 * the options table by index. fromJson stores each value it reads in a local and clears one bit of
 * mask per key seen. If all seven keys appeared, it calls the primary constructor; otherwise it
 * calls Kotlin's default-arguments constructor, found by reflection and cached in constructorRef.
 * toJson names the seven properties in a fixed order.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util as JsonErrors

class ApiMentionDetailsJsonAdapter(moshi: Moshi) : JsonAdapter<ApiMentionDetails>() {

    /**
     * selectName returns the index of the matching entry, so the when branches and mask bits in
     * fromJson depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "uid",
        "firstName",
        "lastName",
        "email",
        "fullName",
        "profilePictureUrl",
    )

    /**
     * Every property is String?, so this one adapter reads and writes all seven.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "_id",
    )

    /**
     * Volatile so a constructor cached by one thread is visible to others; two racing first
     * lookups only repeat the same work.
     */
    @Volatile
    private var constructorRef: Constructor<ApiMentionDetails>? = null

    override fun toString(): String {
        return buildString(39) {
            append("GeneratedJsonAdapter(")
            append("ApiMentionDetails")
            append(')')
        }
    }

    override fun fromJson(reader: JsonReader): ApiMentionDetails {
        var _id: String? = null
        var _uid: String? = null
        var firstName: String? = null
        var lastName: String? = null
        var email: String? = null
        var fullName: String? = null
        var profilePictureUrl: String? = null

        // All bits start set, and reading key n clears bit n (1 shl n); in the default-arguments
        // constructor a set bit means that parameter takes its default.
        var mask = -1

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key has both its name and value skipped so the reader stays on
                    // the next name.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    _id = nullableStringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }

                1 -> {
                    _uid = nullableStringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }

                2 -> {
                    firstName = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }

                3 -> {
                    lastName = nullableStringAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }

                4 -> {
                    email = nullableStringAdapter.fromJson(reader)
                    mask = mask and 16.inv()
                }

                5 -> {
                    fullName = nullableStringAdapter.fromJson(reader)
                    mask = mask and 32.inv()
                }

                6 -> {
                    profilePictureUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and 64.inv()
                }

                else -> {}
            }
        }
        reader.endObject()
        // 0xffffff80 is -1 with the low seven bits cleared, meaning every key was read. With only
        // "id" and "email" present, mask is -1 and ~1 and ~16 = 0xffffffee, so the reflective
        // branch runs and the other five properties take their defaults.
        return if (mask == 0xffffff80.toInt()) {
            ApiMentionDetails(
                _id,
                _uid,
                firstName,
                lastName,
                email,
                fullName,
                profilePictureUrl,
            )
        } else {
            // The parameter list is the seven Strings, the int mask and the marker type that
            // Kotlin appends to default-argument constructors.
            val localConstructor: Constructor<ApiMentionDetails> =
                this.constructorRef
                    ?: ApiMentionDetails::class.java.getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        JsonErrors.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also { this.constructorRef = it }
            // The trailing null fills the marker parameter.
            localConstructor.newInstance(
                _id,
                _uid,
                firstName,
                lastName,
                email,
                fullName,
                profilePictureUrl,
                mask,
                null,
            )
        }
    }

    /**
     * A null value throws instead of writing JSON null; wrapping this adapter with nullSafe()
     * handles null.
     */
    override fun toJson(writer: JsonWriter, value: ApiMentionDetails?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value._id)
        writer.name("uid")
        nullableStringAdapter.toJson(writer, value._uid)
        writer.name("firstName")
        nullableStringAdapter.toJson(writer, value.firstName)
        writer.name("lastName")
        nullableStringAdapter.toJson(writer, value.lastName)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value.email)
        writer.name("fullName")
        nullableStringAdapter.toJson(writer, value.fullName)
        writer.name("profilePictureUrl")
        nullableStringAdapter.toJson(writer, value.profilePictureUrl)
        writer.endObject()
    }
}
