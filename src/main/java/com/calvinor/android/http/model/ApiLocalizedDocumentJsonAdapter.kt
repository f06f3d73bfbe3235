/*
 * Converts ApiLocalizedDocument to and from JSON with Moshi's streaming JsonReader and JsonWriter.
 * One child adapter per distinct property type is looked up once in the constructor and shared by
 * every property of that type. fromJson matches each name against a fixed options list, records
 * which of the fourteen constructor parameters it saw in a bit mask, and then calls either the
 * plain constructor or Kotlin's defaults constructor, which it finds by reflection and caches.
 * toJson writes the same fourteen names in the same order.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonErrors
import app.feed2.LocalizedString
import app.time.Timestamp
import java.lang.reflect.Constructor

@Suppress("DEPRECATION", "unused")
class ApiLocalizedDocumentJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiLocalizedDocument>() {
    /**
     * The position of each name is the index selectName returns and also the bit number cleared in
     * mask0. This order must match the ApiLocalizedDocument constructor parameters.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "uid",
        "uuid", "createdAt", "description", "docPath", "content", "croppedContent",
        "instance", "name", "properties", "source", "thumbnail", "updatedAt")

    /**
     * One String adapter serves id, uid, uuid, docPath and instance.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "_id")

    /**
     * Serves both createdAt and updatedAt.
     */
    private val nullableInstantAdapter: JsonAdapter<Timestamp?> =
        moshi.adapter<Timestamp?>(Timestamp::class.java, emptySet(), "creationDate")

    private val nullableLocalizedStringAdapter: JsonAdapter<LocalizedString?> =
        moshi.adapter<LocalizedString?>(LocalizedString::class.java, emptySet(), "description")

    /**
     * Types.newParameterizedType builds the List<ApiDocumentFile> type, so Moshi supplies an
     * adapter that decodes each element. It is shared by content and croppedContent.
     */
    private val nullableListOfApiDocumentFileAdapter: JsonAdapter<List<ApiDocumentFile>?> =
        moshi.adapter<List<ApiDocumentFile>?>(Types.newParameterizedType(List::class.java,
            ApiDocumentFile::class.java), emptySet(), "documentFiles")

    private val nullableApiLocalizedDocumentPropertiesAdapter:
            JsonAdapter<ApiLocalizedDocumentProperties?> =
        moshi.adapter<ApiLocalizedDocumentProperties?>(ApiLocalizedDocumentProperties::class.java,
            emptySet(), "properties")

    private val nullableApiDocumentProviderTypeAdapter: JsonAdapter<ApiDocumentProviderType?> =
        moshi.adapter<ApiDocumentProviderType?>(ApiDocumentProviderType::class.java, emptySet(),
            "provider")

    @Volatile
    private var constructorRef: Constructor<ApiLocalizedDocument>? = null

    /**
     * Every local starts as null, which is also each property's default, so a name that never
     * appears leaves its value null.
     */
    override fun fromJson(reader: JsonReader): ApiLocalizedDocument {
        var _id: String? = null
        var uid: String? = null
        var uuid: String? = null
        var creationDate: Timestamp? = null
        var description: LocalizedString? = null
        var docPath: String? = null
        var documentFiles: List<ApiDocumentFile>? = null
        var croppedDocumentFiles: List<ApiDocumentFile>? = null
        var instance: String? = null
        var name: LocalizedString? = null
        var properties: ApiLocalizedDocumentProperties? = null
        var provider: ApiDocumentProviderType? = null
        var thumbnail: LocalizedString? = null
        var updateDate: Timestamp? = null
        // A cleared bit marks a parameter read from the JSON; set bits fall back to defaults.
        var mask0 = -1
        // Throws if the next token is not a JSON object.
        reader.beginObject()
        while (reader.hasNext()) {
            // Returns the matching index in options, or -1 for a name not in the list.
            when (reader.selectName(this.options)) {
                0 -> {
                    // An explicit JSON null still clears the bit, so null is passed as a real
                    // argument rather than as a default.
                    _id = this.nullableStringAdapter.fromJson(reader)
                    // Index i clears bit 1 shl i. For example, description at index 4 clears 0x10.
                    // If a name repeats, the last value wins and the mask does not change.
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    uid = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    uuid = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    creationDate = this.nullableInstantAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000008.inv()
                }
                4 -> {
                    description = this.nullableLocalizedStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000010.inv()
                }
                5 -> {
                    docPath = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000020.inv()
                }
                6 -> {
                    documentFiles = this.nullableListOfApiDocumentFileAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000040.inv()
                }
                7 -> {
                    croppedDocumentFiles =
                            this.nullableListOfApiDocumentFileAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000080.inv()
                }
                8 -> {
                    instance = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000100.inv()
                }
                9 -> {
                    name = this.nullableLocalizedStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000200.inv()
                }
                10 -> {
                    properties = this.nullableApiLocalizedDocumentPropertiesAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000400.inv()
                }
                11 -> {
                    provider = this.nullableApiDocumentProviderTypeAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000800.inv()
                }
                12 -> {
                    thumbnail = this.nullableLocalizedStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00001000.inv()
                }
                13 -> {
                    updateDate = this.nullableInstantAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00002000.inv()
                }
                -1 -> {
                    // Unknown names such as isFolder are consumed together with their values, so
                    // the loop stays aligned on the next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -16384 is -1 with its low 14 bits cleared, so this branch runs only when all fourteen
        // names were present and no defaults are needed.
        if (mask0 == -16384) {
            @Suppress("UNCHECKED_CAST")
            return ApiLocalizedDocument(
                _id,
                uid,
                uuid,
                creationDate,
                description,
                docPath,
                documentFiles,
                croppedDocumentFiles,
                instance,
                name,
                properties,
                provider,
                thumbnail,
                updateDate)
        } else {
            // At least one name was missing, so some constructor defaults must apply.
            var localConstructor = this.constructorRef
            if (localConstructor == null) {
                // Kotlin's defaults constructor takes the fourteen parameters, then an Int mask of
                // the parameters to default, then a marker parameter. List::class.java stands for
                // both list parameters because generics are erased. The order must follow the
                // primary constructor exactly.
                localConstructor = ApiLocalizedDocument::class.java.getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        Timestamp::class.java,
                        LocalizedString::class.java,
                        String::class.java,
                        List::class.java,
                        List::class.java,
                        String::class.java,
                        LocalizedString::class.java,
                        ApiLocalizedDocumentProperties::class.java,
                        ApiDocumentProviderType::class.java,
                        LocalizedString::class.java,
                        Timestamp::class.java,
                        Integer.TYPE,
                    JsonErrors.DEFAULT_CONSTRUCTOR_MARKER)
                // Caching avoids repeating the reflective lookup on every parse.
                this.constructorRef = localConstructor
            }
            // For example, JSON holding only "id" leaves mask0 at -2: bit 0 is cleared and the
            // other thirteen use their defaults, all null. The trailing null fills the marker
            // slot. A failure inside the constructor surfaces wrapped in
            // InvocationTargetException.
            return localConstructor.newInstance(
                _id,
                uid,
                uuid,
                creationDate,
                description,
                docPath,
                documentFiles,
                croppedDocumentFiles,
                instance,
                name,
                properties,
                provider,
                thumbnail,
                updateDate,
                mask0,
                null)
        }
    }

    /**
     * Each of the fourteen names is always written, including for null values. Whether a name with
     * a null value actually appears depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: ApiLocalizedDocument?) {
        if (value == null) {
            // This adapter does not accept a null document; callers needing that wrap it with
            // nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        this.nullableStringAdapter.toJson(writer, value._id)
        writer.name("uid")
        this.nullableStringAdapter.toJson(writer, value._uid)
        writer.name("uuid")
        this.nullableStringAdapter.toJson(writer, value._uuid)
        writer.name("createdAt")
        this.nullableInstantAdapter.toJson(writer, value.creationDate)
        writer.name("description")
        this.nullableLocalizedStringAdapter.toJson(writer, value.description)
        writer.name("docPath")
        this.nullableStringAdapter.toJson(writer, value.docPath)
        writer.name("content")
        this.nullableListOfApiDocumentFileAdapter.toJson(writer, value.documentFiles)
        writer.name("croppedContent")
        this.nullableListOfApiDocumentFileAdapter.toJson(writer, value.croppedDocumentFiles)
        // The Kotlin property names differ from the wire names here: instanceId is written as
        // "instance", and provider is written as "source" further down.
        writer.name("instance")
        this.nullableStringAdapter.toJson(writer, value.instanceId)
        writer.name("name")
        this.nullableLocalizedStringAdapter.toJson(writer, value.name)
        writer.name("properties")
        this.nullableApiLocalizedDocumentPropertiesAdapter.toJson(writer, value.properties)
        writer.name("source")
        this.nullableApiDocumentProviderTypeAdapter.toJson(writer, value.provider)
        writer.name("thumbnail")
        this.nullableLocalizedStringAdapter.toJson(writer, value.thumbnail)
        writer.name("updatedAt")
        this.nullableInstantAdapter.toJson(writer, value.updateDate)
        // Closes the object opened by beginObject. Without it the writer would be left with an
        // unterminated object.
        writer.endObject()
    }

    /**
     * Labels the adapter with its target type, for debugging output.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(${"ApiLocalizedDocument"})"
    }
}
