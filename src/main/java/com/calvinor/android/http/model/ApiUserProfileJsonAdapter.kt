/*
 * Converts a user profile JSON object to ApiUserProfile and back. fromJson collects each known key
 * into a local and builds the model once the object closes, so a missing "id" is caught only at
 * that point; toJson writes the sixteen keys in the same order as options. Three keys differ from
 * their property names: "customer" is customerId, "email" is mail and "alternateEmail" is
 * alternateMail. The adapters for each value type are looked up once, in the constructor, and
 * shared by every key of that type.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonErrors

/**
 * ApiUserProfile's adapter, as Moshi's code generation writes it for the @JsonClass model: every key
 * but "id" may be absent or null (its default is null); a missing or null "id" fails.
 */
class ApiUserProfileJsonAdapter(moshi: Moshi) : JsonAdapter<ApiUserProfile>() {
    /**
     * A key's position here is the index selectName returns, so the branches in fromJson depend on
     * this order; a new key must be appended with a matching branch, and reordering would send
     * values to the wrong properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "customer", "firstName", "lastName", "fullName", "name", "userPrincipalName", "email",
        "alternateEmail", "phoneNumber", "jobTitle", "accountType", "coverPictureUrl", "profilePictureUrl",
        "profileFields", "organizationChart",
    )

    /**
     * Typed non-null for the required id, yet the elvis in fromJson still catches a JSON null,
     * which this adapter hands back as null.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "customerId")

    private val nullableApiAccountTypeAdapter: JsonAdapter<ApiAccountType?> =
        moshi.adapter(ApiAccountType::class.java, emptySet(), "accountType")

    /**
     * The parameterized List<ApiProfileField> type makes Moshi read each element with the
     * ApiProfileField adapter.
     */
    private val nullableListOfApiProfileFieldAdapter: JsonAdapter<List<ApiProfileField>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ApiProfileField::class.java), emptySet(), "profileFields")

    private val nullableApiOrganizationChartAdapter: JsonAdapter<ApiOrganizationChart?> =
        moshi.adapter(ApiOrganizationChart::class.java, emptySet(), "organizationChart")

    /**
     * Every local starts null, so for each optional property a missing key and a key sent as null
     * give the same result.
     */
    override fun fromJson(reader: JsonReader): ApiUserProfile {
        var id: String? = null
        var customerId: String? = null
        var firstName: String? = null
        var lastName: String? = null
        var fullName: String? = null
        var name: String? = null
        var userPrincipalName: String? = null
        var mail: String? = null
        var alternateMail: String? = null
        var phoneNumber: String? = null
        var jobTitle: String? = null
        var accountType: ApiAccountType? = null
        var coverPictureUrl: String? = null
        var profilePictureUrl: String? = null
        var profileFields: List<ApiProfileField>? = null
        var organizationChart: ApiOrganizationChart? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // e.g. {"email":"x","id":"7","extra":[1]} gives indexes 7, 0 and -1: mail becomes "x",
            // id becomes "7", and the array is skipped whole.
            when (reader.selectName(options)) {
                // A JSON null for "id" throws here, naming the property and the reader's path,
                // before the rest of the object is read.
                0 -> id = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("id", "id", reader)
                1 -> customerId = nullableStringAdapter.fromJson(reader)
                2 -> firstName = nullableStringAdapter.fromJson(reader)
                3 -> lastName = nullableStringAdapter.fromJson(reader)
                4 -> fullName = nullableStringAdapter.fromJson(reader)
                5 -> name = nullableStringAdapter.fromJson(reader)
                6 -> userPrincipalName = nullableStringAdapter.fromJson(reader)
                7 -> mail = nullableStringAdapter.fromJson(reader)
                8 -> alternateMail = nullableStringAdapter.fromJson(reader)
                9 -> phoneNumber = nullableStringAdapter.fromJson(reader)
                10 -> jobTitle = nullableStringAdapter.fromJson(reader)
                // The account type, the field list and the chart go through their own adapters, so
                // their formats and failures are those adapters'.
                11 -> accountType = nullableApiAccountTypeAdapter.fromJson(reader)
                12 -> coverPictureUrl = nullableStringAdapter.fromJson(reader)
                13 -> profilePictureUrl = nullableStringAdapter.fromJson(reader)
                14 -> profileFields = nullableListOfApiProfileFieldAdapter.fromJson(reader)
                15 -> organizationChart = nullableApiOrganizationChartAdapter.fromJson(reader)
                -1 -> {
                    // selectName leaves an unmatched name unread, so it is skipped before its
                    // value, which may be any nested structure.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The id is checked only after endObject, so an object that never sends "id" throws
        // missingProperty here; e.g. {"name":"x"} is read in full and then fails.
        return ApiUserProfile(
            id = id ?: throw JsonErrors.missingProperty("id", "id", reader),
            customerId = customerId,
            firstName = firstName,
            lastName = lastName,
            fullName = fullName,
            name = name,
            userPrincipalName = userPrincipalName,
            mail = mail,
            alternateMail = alternateMail,
            phoneNumber = phoneNumber,
            jobTitle = jobTitle,
            accountType = accountType,
            coverPictureUrl = coverPictureUrl,
            profilePictureUrl = profilePictureUrl,
            profileFields = profileFields,
            organizationChart = organizationChart,
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiUserProfile?) {
        if (value == null) {
            // This adapter refuses null; a nullable field of this type needs the nullSafe wrapper.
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
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("userPrincipalName")
        nullableStringAdapter.toJson(writer, value.userPrincipalName)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value.mail)
        writer.name("alternateEmail")
        nullableStringAdapter.toJson(writer, value.alternateMail)
        writer.name("phoneNumber")
        nullableStringAdapter.toJson(writer, value.phoneNumber)
        writer.name("jobTitle")
        nullableStringAdapter.toJson(writer, value.jobTitle)
        writer.name("accountType")
        // Null optionals still go through their adapters after their names; whether the key then
        // appears depends on the writer's serializeNulls setting.
        nullableApiAccountTypeAdapter.toJson(writer, value.accountType)
        writer.name("coverPictureUrl")
        nullableStringAdapter.toJson(writer, value.coverPictureUrl)
        writer.name("profilePictureUrl")
        nullableStringAdapter.toJson(writer, value.profilePictureUrl)
        writer.name("profileFields")
        nullableListOfApiProfileFieldAdapter.toJson(writer, value.profileFields)
        writer.name("organizationChart")
        nullableApiOrganizationChartAdapter.toJson(writer, value.organizationChart)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ApiUserProfile)"
}
