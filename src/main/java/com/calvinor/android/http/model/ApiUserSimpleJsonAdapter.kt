/*
 * Converts the short user JSON object that people lists carry into ApiUserSimple and back.
 * fromJson fills locals from the ten known keys in any order and builds the model after the object
 * closes, failing if "id" was null or never came; toJson writes all ten keys in the order of
 * options. "customer" maps to customerId and "email" to mail.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrors

/**
 * ApiUserSimple's adapter, as Moshi's code generation writes it for the @JsonClass model: every key
 * but "id" may be absent or null (its default is null); a missing or null "id" fails.
 */
class ApiUserSimpleJsonAdapter(moshi: Moshi) : JsonAdapter<ApiUserSimple>() {
    /**
     * Indexes here are the branch numbers in fromJson; a new key needs a new branch at the end,
     * and reordering would swap values between properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "customer", "firstName", "lastName", "fullName", "email", "userPrincipalName",
        "profilePictureUrl", "profilePictureName", "isPremiumEligible",
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "customerId")

    /**
     * The boxed type keeps a JSON null for isPremiumEligible as null rather than failing, and an
     * absent key leaves it null too.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isPremiumEligible")

    override fun fromJson(reader: JsonReader): ApiUserSimple {
        var id: String? = null
        var customerId: String? = null
        var firstName: String? = null
        var lastName: String? = null
        var fullName: String? = null
        var mail: String? = null
        var userPrincipalName: String? = null
        var profilePictureUrl: String? = null
        var profilePictureName: String? = null
        var isPremiumEligible: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null id fails at once with unexpectedNull; a missing one fails later, when the
                // model is built.
                0 -> id = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("id", "id", reader)
                1 -> customerId = nullableStringAdapter.fromJson(reader)
                2 -> firstName = nullableStringAdapter.fromJson(reader)
                3 -> lastName = nullableStringAdapter.fromJson(reader)
                4 -> fullName = nullableStringAdapter.fromJson(reader)
                5 -> mail = nullableStringAdapter.fromJson(reader)
                6 -> userPrincipalName = nullableStringAdapter.fromJson(reader)
                7 -> profilePictureUrl = nullableStringAdapter.fromJson(reader)
                8 -> profilePictureName = nullableStringAdapter.fromJson(reader)
                // A repeated key overwrites the earlier value, so the last occurrence wins.
                9 -> isPremiumEligible = nullableBooleanAdapter.fromJson(reader)
                -1 -> {
                    // The unmatched name is not consumed by selectName, so it is skipped first,
                    // then its whole value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // e.g. {"fullName":"x","isPremiumEligible":false} is read without error but throws
        // missingProperty here, as "id" never arrived.
        return ApiUserSimple(
            id = id ?: throw JsonErrors.missingProperty("id", "id", reader),
            customerId = customerId,
            firstName = firstName,
            lastName = lastName,
            fullName = fullName,
            mail = mail,
            userPrincipalName = userPrincipalName,
            profilePictureUrl = profilePictureUrl,
            profilePictureName = profilePictureName,
            isPremiumEligible = isPremiumEligible,
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiUserSimple?) {
        if (value == null) {
            // Writing null is refused; callers wrap the adapter with nullSafe to write nullable
            // values.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("customer")
        nullableStringAdapter.toJson(writer, value.customerId)
        writer.name("firstName")
        nullableStringAdapter.toJson(writer, value.firstName)
        writer.name("lastName")
        nullableStringAdapter.toJson(writer, value.lastName)
        writer.name("fullName")
        nullableStringAdapter.toJson(writer, value.fullName)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value.mail)
        writer.name("userPrincipalName")
        nullableStringAdapter.toJson(writer, value.userPrincipalName)
        writer.name("profilePictureUrl")
        nullableStringAdapter.toJson(writer, value.profilePictureUrl)
        writer.name("profilePictureName")
        nullableStringAdapter.toJson(writer, value.profilePictureName)
        writer.name("isPremiumEligible")
        // A null flag still passes through the adapter; its key shows only if the writer
        // serializes nulls.
        nullableBooleanAdapter.toJson(writer, value.isPremiumEligible)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ApiUserSimple)"
}
