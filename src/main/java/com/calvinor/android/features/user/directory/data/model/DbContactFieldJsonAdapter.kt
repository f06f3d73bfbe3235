/*
 * Converts DbContactField to and from JSON with Moshi, creating one delegate adapter per value
 * type when the adapter is built. fromJson accepts names in any order, matches each against a
 * fixed list by index, and records in a bit mask which defaulted properties it saw. If every
 * defaulted property was present, it calls the primary constructor directly. Otherwise it calls
 * the Kotlin default-arguments constructor, which it looks up by reflection once and then caches.
 * toJson writes all thirteen properties in declaration order.
 */
package com.calvinor.android.features.user.directory.data.model

import com.calvinor.android.database.model.DbLocalizedString2
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DbContactFieldJsonAdapter(moshi: Moshi) : JsonAdapter<DbContactField>() {
    /**
     * The position of each name here is the index selectName returns in fromJson, so inserting or
     * reordering a name means renumbering the when branches and the mask bits to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "id", "organization_id", "user_id", "type", "providerType", "contact_id",
            "web_url", "app_url", "title", "icon_url", "preferred_contact", "editable", "order"
    )

    /**
     * Shared by id, organization_id and user_id.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val dbContactFieldTypeAdapter: JsonAdapter<DbContactFieldType> = moshi.adapter(DbContactFieldType::class.java,
            emptySet(), "type")

    private val nullableDbContactFieldProviderTypeAdapter: JsonAdapter<DbContactFieldProviderType?> = moshi
            .adapter(DbContactFieldProviderType::class.java, emptySet(), "providerType")

    /**
     * Shared by contact_id, web_url, app_url and icon_url.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "contact_id")

    private val nullableDbLocalizedString2Adapter: JsonAdapter<DbLocalizedString2?> = moshi
            .adapter(DbLocalizedString2::class.java, emptySet(), "title")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi
            .adapter(Boolean::class.java,
            emptySet(), "preferred_contact")

    /**
     * Int::class.javaObjectType asks for the boxed Integer adapter, so a JSON null for order can
     * be read as null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "order")

    @Volatile
    private var constructorRef: Constructor<DbContactField>? = null

    override fun toString(): String {
        return buildString(36) {
            append("GeneratedJsonAdapter(").append("DbContactField").append(')')
        }
    }

    /**
     * Expects the reader to be at the start of an object. Required properties stay null until
     * read, and a missing one is reported only after the whole object has been consumed.
     */
    override fun fromJson(reader: JsonReader): DbContactField {
        var id: String? = null
        var organizationId: String? = null
        var userId: String? = null
        var type: DbContactFieldType? = null
        var providerType: DbContactFieldProviderType? = null
        var contactId: String? = null
        var webUrl: String? = null
        var appUrl: String? = null
        var title: DbLocalizedString2? = null
        var iconUrl: String? = null
        // Starting at false does not decide the result when the name is absent, because its mask
        // bit stays set and the constructor's own default is used.
        var preferredContact: Boolean? = false
        var editable: Boolean? = false
        var order: Int? = null
        // Starts with every bit set. Bits 5 to 12 stand for the eight defaulted properties from
        // contact_id to order, and each bit is cleared when its name is read. A bit still set
        // tells the default-arguments constructor to use that parameter's declared default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Names not in options are skipped together with their value instead of
                    // failing the parse.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    // A JSON null for a required property fails at once with its name, not later
                    // as a missing property.
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    organizationId = stringAdapter.fromJson(reader)
                    if (organizationId == null) {
                        throw Util.unexpectedNull(
                            "organization_id",
                            "organization_id", reader
                        )
                    }
                }
                2 -> {
                    userId = stringAdapter.fromJson(reader)
                    if (userId == null) {
                        throw Util.unexpectedNull("user_id", "user_id", reader)
                    }
                }
                3 -> {
                    type = dbContactFieldTypeAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                }
                // providerType is nullable but has no default in the data class, so it gets no
                // mask bit and is passed as null when absent.
                4 -> providerType = nullableDbContactFieldProviderTypeAdapter.fromJson(reader)
                5 -> {
                    contactId = nullableStringAdapter.fromJson(reader)
                    // 0x20 is bit 5, matching option index 5. Each later option n clears bit n the
                    // same way, so option indexes and bits must stay aligned.
                    mask = mask and 0x20.inv()
                }
                6 -> {
                    webUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x40.inv()
                }
                7 -> {
                    appUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x80.inv()
                }
                8 -> {
                    title = nullableDbLocalizedString2Adapter.fromJson(reader)
                    mask = mask and 0x100.inv()
                }
                9 -> {
                    iconUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x200.inv()
                }
                10 -> {
                    preferredContact = booleanAdapter.fromJson(reader)
                    // The property has a default, so leaving it out is allowed, but an explicit
                    // JSON null is rejected.
                    if (preferredContact == null) {
                        throw Util.unexpectedNull(
                            "preferred_contact",
                            "preferred_contact", reader
                        )
                    }
                    mask = mask and 0x400.inv()
                }
                11 -> {
                    editable = booleanAdapter.fromJson(reader)
                    if (editable == null) {
                        throw Util.unexpectedNull("editable", "editable", reader)
                    }
                    mask = mask and 0x800.inv()
                }
                12 -> {
                    order = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0x1000.inv()
                }
            }
        }
        reader.endObject()
        // All properties with default values were present in the JSON
        if (mask == -8161) {
            // Required properties have no mask bit, so they can be missing even when every
            // defaulted one is present, and both branches check them.
            if (id == null) {
                throw Util.missingProperty("id", "id", reader)
            }
            if (organizationId == null) {
                throw Util.missingProperty("organization_id", "organization_id", reader)
            }
            if (userId == null) {
                throw Util.missingProperty("user_id", "user_id", reader)
            }
            if (type == null) {
                throw Util.missingProperty("type", "type", reader)
            }
            return DbContactField(
                    id, organizationId, userId, type, providerType, contactId, webUrl, appUrl,
                    title, iconUrl, preferredContact as Boolean, editable as Boolean, order
            )
        } else {
            // The list holds the thirteen property types, then an int for the mask and the marker
            // type, which is the shape of the constructor Kotlin generates for default arguments.
            // Changing the data class's parameters without updating this list makes
            // getDeclaredConstructor throw.
            val constructorRef: Constructor<DbContactField> = this.constructorRef
                    ?: DbContactField::class.java.getDeclaredConstructor(String::class.java,
                            String::class.java, String::class.java, DbContactFieldType::class.java,
                            DbContactFieldProviderType::class.java, String::class.java, String::class.java,
                            String::class.java, DbLocalizedString2::class.java, String::class.java,
                            Boolean::class
                                    .javaPrimitiveType, Boolean::class.javaPrimitiveType, Int::class.javaObjectType,
                            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also { this.constructorRef = it }
            // The mask makes the constructor replace each argument whose bit is still set with its
            // declared default. The trailing null fills the marker parameter.
            return constructorRef
                    .newInstance(
                            id ?: throw Util.missingProperty("id", "id", reader),
                            organizationId ?: throw Util.missingProperty("organization_id", "organization_id", reader),
                            userId ?: throw Util.missingProperty("user_id", "user_id", reader),
                            type ?: throw Util.missingProperty("type", "type", reader),
                            providerType, contactId, webUrl, appUrl, title, iconUrl
                            , preferredContact, editable, order, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: DbContactField?) {
        // This adapter writes only non-null values, each as one JSON object.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("organization_id")
        stringAdapter.toJson(writer, value_.organization_id)
        writer.name("user_id")
        stringAdapter.toJson(writer, value_.user_id)
        writer.name("type")
        dbContactFieldTypeAdapter.toJson(writer, value_.type)
        writer.name("providerType")
        // Null values are passed to the nullable adapters, so whether these names appear in the
        // output depends on the writer's serializeNulls setting.
        nullableDbContactFieldProviderTypeAdapter.toJson(writer, value_.providerType)
        writer.name("contact_id")
        nullableStringAdapter.toJson(writer, value_.contact_id)
        writer.name("web_url")
        nullableStringAdapter.toJson(writer, value_.web_url)
        writer.name("app_url")
        nullableStringAdapter.toJson(writer, value_.app_url)
        writer.name("title")
        nullableDbLocalizedString2Adapter.toJson(writer, value_.title)
        writer.name("icon_url")
        nullableStringAdapter.toJson(writer, value_.icon_url)
        writer.name("preferred_contact")
        booleanAdapter.toJson(writer, value_.preferred_contact)
        writer.name("editable")
        booleanAdapter.toJson(writer, value_.editable)
        writer.name("order")
        nullableIntAdapter.toJson(writer, value_.order)
        writer.endObject()
    }
}
