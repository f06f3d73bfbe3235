/*
 * Converts AppDirectoryEntryListRequest objects to and from JSON objects with seven keys. While
 * reading, a bit mask records which defaulted fields appeared, with one bit per constructor
 * parameter position; lang has no default and is checked on its own. If every defaulted field
 * appeared, the primary constructor is called. Otherwise a default-argument constructor is found
 * by reflection, cached in constructorRef, and given the mask so it can fill in the missing
 * values. Writing emits all seven keys in declaration order.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrors
import java.lang.reflect.Constructor

class AppDirectoryEntryListRequestJsonAdapter(moshi: Moshi) : JsonAdapter<AppDirectoryEntryListRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "callId",
        "cursor",
        "maxResults",
        "directory",
        "lang",
        "sortOrder",
        "userFavoritesOnly",
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "callId")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "cursor")

    /**
     * The boxed Integer type lets a JSON null become a null maxResults.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "maxResults")

    /**
     * The primitive type means a JSON null for userFavoritesOnly throws unexpectedNull.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "userFavoritesOnly")

    @Volatile
    private var constructorRef: Constructor<AppDirectoryEntryListRequest>? = null

    override fun fromJson(reader: JsonReader): AppDirectoryEntryListRequest {
        var mask = -1
        var callId: String? = null
        var cursor: String? = null
        var maxResults: Int? = null
        var directory: String? = null
        var lang: String? = null
        var sortOrder: String? = null
        // When the key is absent, bit 6 stays set, so this false never reaches the object and the
        // class default true applies.
        var userFavoritesOnly: Boolean? = false
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    callId =
                        stringAdapter.fromJson(reader)
                            ?: throw JsonErrors.unexpectedNull(
                                "callId",
                                "callId",
                                reader,
                            )
                    mask = mask and -2
                }

                1 -> {
                    cursor = nullableStringAdapter.fromJson(reader)
                    mask = mask and -3
                }

                2 -> {
                    maxResults = nullableIntAdapter.fromJson(reader)
                    mask = mask and -5
                }

                3 -> {
                    directory = nullableStringAdapter.fromJson(reader)
                    mask = mask and -9
                }

                // lang clears no bit because it has no default; an absent lang throws
                // missingProperty on either construction path.
                4 -> {
                    lang =
                        stringAdapter.fromJson(reader)
                            ?: throw JsonErrors.unexpectedNull(
                                "lang",
                                "lang",
                                reader,
                            )
                }

                5 -> {
                    sortOrder = nullableStringAdapter.fromJson(reader)
                    mask = mask and -33
                }

                6 -> {
                    userFavoritesOnly = booleanAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull(
                        "userFavoritesOnly",
                        "userFavoritesOnly",
                        reader,
                    )
                    mask = mask and -65
                }
            }
        }
        reader.endObject()
        // -112 is -1 with bits 0, 1, 2, 3, 5 and 6 cleared (1+2+4+8+32+64 = 111), meaning every
        // defaulted field appeared. Example: input holding only lang and cursor gives -1 and -3 =
        // -3, so the reflective path runs, callId is generated and userFavoritesOnly becomes true.
        if (mask == -112) {
            // The casts hold because bits 0 and 6 are cleared only after a non-null value was read
            // for that field.
            return AppDirectoryEntryListRequest(
                callId = callId as String,
                cursor = cursor,
                maxResults = maxResults,
                directory = directory,
                lang = lang ?: throw JsonErrors.missingProperty("lang", "lang", reader),
                sortOrder = sortOrder,
                userFavoritesOnly = userFavoritesOnly as Boolean,
            )
        } else {
            // Parameter types must match the data class parameters in order, followed by the int
            // mask and the marker; adding or reordering fields means changing this list and the
            // bit values together.
            val localConstructor: Constructor<AppDirectoryEntryListRequest> =
                this.constructorRef
                    ?: AppDirectoryEntryListRequest::class.java.getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        Int::class.javaObjectType,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        Boolean::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        JsonErrors.DEFAULT_CONSTRUCTOR_MARKER,
                    )
                        .also { this.constructorRef = it }
            return localConstructor.newInstance(
                callId,
                cursor,
                maxResults,
                directory,
                lang ?: throw JsonErrors.missingProperty("lang", "lang", reader),
                sortOrder,
                userFavoritesOnly,
                mask,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: AppDirectoryEntryListRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("callId")
        stringAdapter.toJson(writer, value_.callId)
        writer.name("cursor")
        nullableStringAdapter.toJson(writer, value_.cursor)
        writer.name("maxResults")
        nullableIntAdapter.toJson(writer, value_.maxResults)
        writer.name("directory")
        nullableStringAdapter.toJson(writer, value_.directory)
        writer.name("lang")
        stringAdapter.toJson(writer, value_.lang)
        writer.name("sortOrder")
        nullableStringAdapter.toJson(writer, value_.sortOrder)
        writer.name("userFavoritesOnly")
        booleanAdapter.toJson(writer, value_.userFavoritesOnly)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(AppDirectoryEntryListRequest)"
    }
}
