/*
 * Converts ApiUser to and from JSON with Moshi, reading and writing the sixteen keys declared on
 * ApiUser. fromJson walks the object once and matches each name against options by position. It
 * hands each value to a per-type delegate adapter and clears that key's bit in a mask. When every
 * key was seen, it calls the primary constructor directly; otherwise it calls the Kotlin
 * default-argument constructor through reflection, passing the mask so missing parameters take
 * their defaults. toJson writes all keys in a fixed order through the same delegates.
 */
package com.calvinor.android.http.model

import api.owner.ApiSocialRole
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("DEPRECATION")
class ApiUserJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ApiUser>() {
    /**
     * The position of a name in this list is the index selectName returns, and the when in
     * fromJson relies on that order. A key added here must also get a branch with the matching
     * index and mask bit.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "uid",
        "uuid",
        "accountType",
        "canAccessSA",
        "customer",
        "email",
        "firstName",
        "fullName",
        "profilePictureUrl",
        "isSuperAdmin",
        "lang",
        "lastName",
        "settings",
        "garriLioRoles",
        "socialNetworkAccesses",
    )

    /**
     * One String adapter serves every string property. The "_id" label is only the field name
     * Moshi uses when reporting a failed adapter lookup.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "_id",
    )

    private val nullableApiAccountTypeAdapter: JsonAdapter<ApiAccountType?> = moshi.adapter(
        ApiAccountType::class.java,
        emptySet(),
        "accountType",
    )

    /**
     * Boolean's object type is requested so that null is kept rather than forced into a primitive.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(),
        "canAccessSA",
    )

    private val nullableApiSettingsAdapter: JsonAdapter<ApiSettings?> = moshi.adapter(
        ApiSettings::class.java,
        emptySet(),
        "settings",
    )

    /**
     * The reflective type List<ApiSocialRole> cannot express a nullable list or nullable elements,
     * so that nullability exists only in the Kotlin property type.
     */
    private val nullableListOfNullableApiSocialRoleAdapter: JsonAdapter<List<ApiSocialRole?>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, ApiSocialRole::class.java),
        emptySet(),
        "socialRoles",
    )

    private val nullableListOfApiSocialNetworkAccessAdapter: JsonAdapter<List<ApiSocialNetworkAccess>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, ApiSocialNetworkAccess::class.java),
            emptySet(),
            "socialNetworkAccesses",
        )

    @Volatile
    private var constructorRef: Constructor<ApiUser>? = null

    override fun fromJson(reader: JsonReader): ApiUser {
        var id: String? = null
        var uid: String? = null
        var uuid: String? = null
        var accountType: ApiAccountType? = null
        var canAccessSA: Boolean? = null
        var customerId: String? = null
        var email: String? = null
        var firstName: String? = null
        var fullName: String? = null
        var thumbnailPhotoUrl: String? = null
        var isSuperAdmin: Boolean? = null
        var lang: String? = null
        var lastName: String? = null
        var settings: ApiSettings? = null
        var socialRoles: List<ApiSocialRole?>? = null
        var socialNetworkAccesses: List<ApiSocialNetworkAccess>? = null
        // The mask starts with all 32 bits set. Bit n is cleared when the key at options index n
        // is read, so any set bit among the low 16 marks a constructor parameter that was never
        // supplied.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for a name not in options. That name and its value are
            // skipped, so unknown keys are ignored.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A key present with a JSON null still clears its bit, so it is passed as an
                    // explicit null rather than defaulted; with these defaults, both give null.
                    id = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x1.inv()
                }

                1 -> {
                    uid = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x2.inv()
                }

                2 -> {
                    uuid = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x4.inv()
                }

                3 -> {
                    accountType = nullableApiAccountTypeAdapter.fromJson(reader)
                    mask = mask and 0x8.inv()
                }

                4 -> {
                    canAccessSA = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }

                5 -> {
                    customerId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x20.inv()
                }

                6 -> {
                    email = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x40.inv()
                }

                7 -> {
                    firstName = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x80.inv()
                }

                8 -> {
                    fullName = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x100.inv()
                }

                9 -> {
                    thumbnailPhotoUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x200.inv()
                }

                10 -> {
                    isSuperAdmin = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0x400.inv()
                }

                11 -> {
                    lang = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x800.inv()
                }

                12 -> {
                    lastName = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x1000.inv()
                }

                13 -> {
                    settings = nullableApiSettingsAdapter.fromJson(reader)
                    mask = mask and 0x2000.inv()
                }

                14 -> {
                    socialRoles = nullableListOfNullableApiSocialRoleAdapter.fromJson(reader)
                    mask = mask and 0x4000.inv()
                }

                15 -> {
                    socialNetworkAccesses = nullableListOfApiSocialNetworkAccessAdapter.fromJson(reader)
                    mask = mask and 0x8000.inv()
                }

                else -> continue
            }
        }
        reader.endObject()
        // -65536 is 0xFFFF0000, meaning all 16 low bits were cleared because every key appeared.
        // For example, reading only id and email clears bits 0x1 and 0x40 from -1, giving -66, so
        // the reflective path runs.
        return if (mask == -65536) {
            // All parameters are known, so the ordinary constructor is called without reflection.
            ApiUser(
                _id = id,
                _uid = uid,
                _uuid = uuid,
                accountType = accountType,
                canAccessSA = canAccessSA,
                customerId = customerId,
                email = email,
                firstName = firstName,
                fullName = fullName,
                thumbnailPhotoUrl = thumbnailPhotoUrl,
                isSuperAdmin = isSuperAdmin,
                lang = lang,
                lastName = lastName,
                settings = settings,
                socialRoles = socialRoles,
                socialNetworkAccesses = socialNetworkAccesses,
            )
        } else {
            // The parameter list mirrors the synthetic constructor: the sixteen property types in
            // declaration order, then an int bitmask and a DefaultConstructorMarker. Boolean uses
            // its boxed class and the lists use the raw List class, because that is how the JVM
            // signature is erased.
            val localConstructor = constructorRef
                ?: ApiUser::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    ApiAccountType::class.java,
                    Boolean::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Boolean::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    ApiSettings::class.java,
                    List::class.java,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { constructorRef = it }

            // The mask tells the synthetic constructor which parameters to replace with their
            // defaults, and null fills the marker slot. If ApiUser's constructor signature changes
            // without this lookup changing too, getDeclaredConstructor throws
            // NoSuchMethodException.
            localConstructor.newInstance(
                id,
                uid,
                uuid,
                accountType,
                canAccessSA,
                customerId,
                email,
                firstName,
                fullName,
                thumbnailPhotoUrl,
                isSuperAdmin,
                lang,
                lastName,
                settings,
                socialRoles,
                socialNetworkAccesses,
                mask,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ApiUser?) {
        // Rejects null instead of writing JSON null; wrapping the adapter with nullSafe() is how
        // to accept null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written even when its value is null. Whether those entries appear in the
        // output depends on the writer's serializeNulls setting, since Moshi drops a name followed
        // by null when that setting is off.
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)

        writer.name("uid")
        nullableStringAdapter.toJson(writer, value_.uid)

        writer.name("uuid")
        nullableStringAdapter.toJson(writer, value_.uuid)

        writer.name("accountType")
        nullableApiAccountTypeAdapter.toJson(writer, value_.accountType)

        writer.name("canAccessSA")
        nullableBooleanAdapter.toJson(writer, value_.canAccessSA)

        writer.name("customer")
        nullableStringAdapter.toJson(writer, value_.customerId)

        writer.name("email")
        nullableStringAdapter.toJson(writer, value_.email)

        writer.name("firstName")
        nullableStringAdapter.toJson(writer, value_.firstName)

        writer.name("fullName")
        nullableStringAdapter.toJson(writer, value_.fullName)

        writer.name("profilePictureUrl")
        nullableStringAdapter.toJson(writer, value_.thumbnailPhotoUrl)

        writer.name("isSuperAdmin")
        nullableBooleanAdapter.toJson(writer, value_.isSuperAdmin)

        writer.name("lang")
        nullableStringAdapter.toJson(writer, value_.lang)

        writer.name("lastName")
        nullableStringAdapter.toJson(writer, value_.lastName)

        writer.name("settings")
        nullableApiSettingsAdapter.toJson(writer, value_.settings)

        // The socialRoles property is written under garriLioRoles, the same key fromJson reads.
        writer.name("garriLioRoles")
        nullableListOfNullableApiSocialRoleAdapter.toJson(writer, value_.socialRoles)

        writer.name("socialNetworkAccesses")
        nullableListOfApiSocialNetworkAccessAdapter.toJson(writer, value_.socialNetworkAccesses)

        writer.endObject()
    }

    override fun toString(): String {
        // 29 is the exact length of GeneratedJsonAdapter(ApiUser): 21 + 7 + 1 characters.
        return buildString(29) {
            append("GeneratedJsonAdapter(").append("ApiUser").append(')')
        }
    }
}
