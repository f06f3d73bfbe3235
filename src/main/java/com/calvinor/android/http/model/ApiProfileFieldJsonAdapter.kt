/*
 * Converts ApiProfileField to and from JSON with Moshi, matching twelve names in options and
 * passing each value to an adapter for its type, some of which are shared. fromJson rejects an
 * explicit null for id, organizationId or userId as soon as it is read, and reports any of them
 * missing after the object ends. Only the eight defaulted properties, at option indexes 4 to 11,
 * clear mask bits; type has no default and is stored without touching the mask. If all eight of
 * those bits are cleared, the primary constructor is called; otherwise the cached synthetic
 * constructor receives the mask and fills in defaults. toJson writes all twelve names through the
 * class's getters.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util as JsonErrors

class ApiProfileFieldJsonAdapter(moshi: Moshi) : JsonAdapter<ApiProfileField>() {
    /**
     * Shared by metadataLibraryId and iconUrl, whose null results are stored as they are.
     */
    private val nullableStringAdapter: JsonAdapter<String?>
    private val nullableBooleanAdapter: JsonAdapter<Boolean?>
    private val nullableListOfApiLocalizedString2Adapter: JsonAdapter<List<ApiLocalizedString2>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ApiLocalizedString2::class.java), emptySet(), "values")
    /**
     * Used for the three required strings. It can return null for JSON null, so fromJson checks
     * each result and throws on null.
     */
    private val stringAdapter: JsonAdapter<String>
    private val nullableApiUserSimpleAdapter: JsonAdapter<ApiUserSimple?>
    private val nullableIntAdapter: JsonAdapter<Int?>
    /**
     * Shared by value and title.
     */
    private val nullableApiLocalizedString2Adapter: JsonAdapter<ApiLocalizedString2?>
    private val options: JsonReader.Options = JsonReader.Options.of("id", "organizationId", "userId", "type", "metadataLibraryId", "value", "values", "title", "iconUrl", "editable", "order", "user")
    private val nullableApiProfileFieldTypeAdapter: JsonAdapter<ApiProfileFieldType?> = moshi.adapter(ApiProfileFieldType::class.java, emptySet(), "type")

    @Volatile
    private var constructorRef: Constructor<ApiProfileField>? = null

    init {
        this.stringAdapter = moshi.adapter(
            String::class.java,
            emptySet(),
            "id",
        )
        this.nullableStringAdapter = moshi.adapter(
            String::class.java,
            emptySet(),
            "metadataLibraryId",
        )
        this.nullableApiLocalizedString2Adapter = moshi.adapter(
            ApiLocalizedString2::class.java,
            emptySet(),
            "value",
        )
        this.nullableBooleanAdapter = moshi.adapter(
            Boolean::class.javaObjectType,
            emptySet(),
            "editable",
        )
        // Integer::class.java is likewise the boxed type, so order can read JSON null.
        this.nullableIntAdapter = moshi.adapter(
            Integer::class.java,
            emptySet(),
            "order",
        )
        this.nullableApiUserSimpleAdapter = moshi.adapter(
            ApiUserSimple::class.java,
            emptySet(),
            "user",
        )
    }

    override fun fromJson(jsonReader: JsonReader): ApiProfileField {
        jsonReader.beginObject()
        // Bits 0 to 3 are never cleared. They line up with id, organizationId, userId and type,
        // which have no defaults, so the synthetic constructor ignores them.
        var mask = -1
        var id: String? = null
        var organizationId: String? = null
        var userId: String? = null
        var type: ApiProfileFieldType? = null
        var metadataLibraryId: String? = null
        var value: ApiLocalizedString2? = null
        var values: List<ApiLocalizedString2>? = null
        var title: ApiLocalizedString2? = null
        var iconUrl: String? = null
        var editable: Boolean? = null
        var order: Int? = null
        var user: ApiUserSimple? = null
        while (jsonReader.hasNext()) {
            // selectName returns the matched option's index, or -1 for an unknown name, whose name
            // and value are then skipped.
            when (jsonReader.selectName(this.options)) {
                -1 -> {
                    jsonReader.skipName()
                    jsonReader.skipValue()
                }

                0 -> {
                    id = this.stringAdapter.fromJson(jsonReader)
                    // A present but null id fails at once through unexpectedNull; an absent id is
                    // caught after endObject through missingProperty.
                    if (id == null) {
                        throw JsonErrors.unexpectedNull("id", "id", jsonReader)
                    }
                }

                1 -> {
                    organizationId = this.stringAdapter.fromJson(jsonReader)
                    if (organizationId == null) {
                        throw JsonErrors.unexpectedNull("organizationId", "organizationId", jsonReader)
                    }
                }

                2 -> {
                    userId = this.stringAdapter.fromJson(jsonReader)
                    if (userId == null) {
                        throw JsonErrors.unexpectedNull("userId", "userId", jsonReader)
                    }
                }

                // type stays null whether the JSON gives null or omits the name, so no mask bit is
                // needed.
                3 -> type = this.nullableApiProfileFieldTypeAdapter.fromJson(jsonReader)
                4 -> {
                    metadataLibraryId = this.nullableStringAdapter.fromJson(jsonReader)
                    mask = mask and 16.inv()
                }

                5 -> {
                    value = this.nullableApiLocalizedString2Adapter.fromJson(jsonReader)
                    mask = mask and 32.inv()
                }

                6 -> {
                    values = this.nullableListOfApiLocalizedString2Adapter.fromJson(jsonReader)
                    mask = mask and 64.inv()
                }

                7 -> {
                    title = this.nullableApiLocalizedString2Adapter.fromJson(jsonReader)
                    mask = mask and 128.inv()
                }

                8 -> {
                    iconUrl = this.nullableStringAdapter.fromJson(jsonReader)
                    mask = mask and 256.inv()
                }

                9 -> {
                    editable = this.nullableBooleanAdapter.fromJson(jsonReader)
                    mask = mask and 512.inv()
                }

                10 -> {
                    order = this.nullableIntAdapter.fromJson(jsonReader)
                    mask = mask and 1024.inv()
                }

                11 -> {
                    user = this.nullableApiUserSimpleAdapter.fromJson(jsonReader)
                    mask = mask and 2048.inv()
                }
            }
        }
        // The required-field checks come only after this, so a missing field is reported once the
        // whole object has been consumed.
        jsonReader.endObject()
        // Every defaulted property was present, so the primary constructor can be used.
        if (mask == -4081) {
            // -4081 is -1 with bits 4 to 11 cleared (16 + 32 + … + 2048 = 4080). A body with only
            // the three required fields plus order leaves mask at -1025 and takes the reflective
            // path.
            if (id == null) {
                throw JsonErrors.missingProperty("id", "id", jsonReader)
            }
            if (organizationId == null) {
                throw JsonErrors.missingProperty("organizationId", "organizationId", jsonReader)
            }
            // When several required fields are missing, only the first in the order id,
            // organizationId, userId is reported.
            if (userId != null) {
                return ApiProfileField(
                    id,
                    organizationId,
                    userId,
                    type,
                    metadataLibraryId,
                    value,
                    values,
                    title,
                    iconUrl,
                    editable,
                    order,
                    user,
                )
            }
            throw JsonErrors.missingProperty("userId", "userId", jsonReader)
        }
        // Otherwise the synthetic constructor fills in defaults for the bits still set in the mask.
        var localConstructor = this.constructorRef
        if (localConstructor == null) {
            // Parameter types follow the primary constructor, then an Int for the mask, then the
            // marker type Kotlin adds to default-argument constructors.
            localConstructor = ApiProfileField::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                ApiProfileFieldType::class.java,
                String::class.java,
                ApiLocalizedString2::class.java,
                List::class.java,
                ApiLocalizedString2::class.java,
                String::class.java,
                java.lang.Boolean::class.java,
                Integer::class.java,
                ApiUserSimple::class.java,
                Integer.TYPE,
                JsonErrors.DEFAULT_CONSTRUCTOR_MARKER,
            )
            // Written without locking; threads that race on the first call each look up the same
            // constructor and store it.
            this.constructorRef = localConstructor
        }
        val args: Array<Any?> = arrayOfNulls<Any>(14)
        // The required fields are checked again on this path, because the mask says nothing about
        // them.
        if (id == null) {
            throw JsonErrors.missingProperty("id", "id", jsonReader)
        }
        args[0] = id
        if (organizationId == null) {
            throw JsonErrors.missingProperty("organizationId", "organizationId", jsonReader)
        }
        args[1] = organizationId
        if (userId == null) {
            throw JsonErrors.missingProperty("userId", "userId", jsonReader)
        }
        args[2] = userId
        args[3] = type
        args[4] = metadataLibraryId
        args[5] = value
        args[6] = values
        args[7] = title
        args[8] = iconUrl
        args[9] = editable
        args[10] = order
        args[11] = user
        // Bits still set tell the constructor which parameters take their declared defaults; null
        // fills the marker slot after it.
        args[12] = Integer.valueOf(mask)
        args[13] = null
        val newInstance = localConstructor.newInstance(*args)
        return newInstance
    }

    override fun toJson(jsonWriter: JsonWriter, apiProfileField: ApiProfileField?) {
        // A null object is rejected here; wrapping the adapter with nullSafe() writes JSON null
        // instead.
        if (apiProfileField == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        jsonWriter.beginObject()
        jsonWriter.name("id")
        // The required strings go through stringAdapter. Every other name is written even when its
        // value is null, and the writer's serializeNulls setting decides whether that entry
        // appears.
        this.stringAdapter.toJson(jsonWriter, apiProfileField.getId())
        jsonWriter.name("organizationId")
        stringAdapter.toJson(jsonWriter, apiProfileField.getOrganizationId())
        jsonWriter.name("userId")
        stringAdapter.toJson(jsonWriter, apiProfileField.getUserId())
        jsonWriter.name("type")
        nullableApiProfileFieldTypeAdapter.toJson(jsonWriter, apiProfileField.getType())
        jsonWriter.name("metadataLibraryId")
        nullableStringAdapter.toJson(jsonWriter, apiProfileField.getMetadataLibraryId())
        jsonWriter.name("value")
        nullableApiLocalizedString2Adapter.toJson(jsonWriter, apiProfileField.getValue())
        jsonWriter.name("values")
        nullableListOfApiLocalizedString2Adapter.toJson(jsonWriter, apiProfileField.getValues())
        jsonWriter.name("title")
        nullableApiLocalizedString2Adapter.toJson(jsonWriter, apiProfileField.getTitle())
        jsonWriter.name("iconUrl")
        nullableStringAdapter.toJson(jsonWriter, apiProfileField.getIconUrl())
        jsonWriter.name("editable")
        nullableBooleanAdapter.toJson(jsonWriter, apiProfileField.getEditable())
        jsonWriter.name("order")
        nullableIntAdapter.toJson(jsonWriter, apiProfileField.getOrder())
        jsonWriter.name("user")
        nullableApiUserSimpleAdapter.toJson(jsonWriter, apiProfileField.getUser())
        jsonWriter.endObject()
    }

    override fun toString(): String {
        // Yields GeneratedJsonAdapter(ApiProfileField); 37 is only the builder's initial capacity.
        val sb = StringBuilder(37)
        sb.append("GeneratedJsonAdapter(")
        sb.append("ApiProfileField")
        sb.append(')')
        val string = sb.toString()
        return string
    }
}
