/*
 * Converts ApiRedirectDocument to and from JSON with Moshi; name and mimeType share one nullable
 * string adapter. Reading requires docId, rejecting both a JSON null and an absent key. It tracks
 * which optional keys appeared in a bitmask that chooses between the plain constructor and a
 * cached reflected defaults constructor. Writing emits all four names in a fixed order.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrors
import java.lang.reflect.Constructor

class ApiRedirectDocumentJsonAdapter(moshi: Moshi) : JsonAdapter<ApiRedirectDocument>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("docId", "name", "provider", "mimeType")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "docId")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "name")

    private val nullableApiDocumentProviderTypeAdapter: JsonAdapter<ApiDocumentProviderType?> =
        moshi.adapter(ApiDocumentProviderType::class.java, emptySet(), "provider")

    @Volatile
    private var constructorRef: Constructor<ApiRedirectDocument>? = null

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): ApiRedirectDocument {
        // Bits 1, 2 and 3 are cleared for name, provider and mimeType; bit 0 is never touched
        // because docId has no default.
        var mask0 = -1
        var docId: String? = null
        var name: String? = null
        var provider: ApiDocumentProviderType? = null
        var mimeType: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                0 -> {
                    docId = stringAdapter.fromJson(reader)
                    // An explicit null docId fails here, while reading; an absent docId is caught
                    // later by missingProperty.
                    if (docId == null) throw JsonErrors.unexpectedNull("docId", "docId", reader)
                }
                1 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = (mask0 and 0xFFFFFFFD.toInt())
                }
                2 -> {
                    provider = nullableApiDocumentProviderTypeAdapter.fromJson(reader)
                    mask0 = (mask0 and 0xFFFFFFFB.toInt())
                }
                3 -> {
                    mimeType = nullableStringAdapter.fromJson(reader)
                    mask0 = (mask0 and 0xFFFFFFF7.toInt())
                }
            }
        }
        reader.endObject()

        // All optional properties were present, so the primary constructor can be used directly
        if (mask0 == -15) {
            if (docId == null) throw JsonErrors.missingProperty("docId", "docId", reader)
            // -15 is -1 with bits 1 to 3 cleared, meaning all three optional keys appeared.
            return ApiRedirectDocument(docId, name, provider, mimeType)
        } else {
            // Example: a body with only docId and name gives -3, so provider and mimeType take
            // their defaults. This constructor lookup runs before the docId check below.
            val localConstructor = constructorRef ?: ApiRedirectDocument::class.java
                .getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    ApiDocumentProviderType::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    JsonErrors.DEFAULT_CONSTRUCTOR_MARKER,
                )
                .also { constructorRef = it }
            if (docId == null) throw JsonErrors.missingProperty("docId", "docId", reader)
            // Passes the mask and a null marker after the four values, matching the parameter
            // types looked up above.
            return localConstructor.newInstance(docId, name, provider, mimeType, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: ApiRedirectDocument?) {
        // Null values must be handled by wrapping this adapter with nullSafe(), as the message
        // says.
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("docId")
        stringAdapter.toJson(writer, value_.docId)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("provider")
        nullableApiDocumentProviderTypeAdapter.toJson(writer, value_.provider)
        writer.name("mimeType")
        nullableStringAdapter.toJson(writer, value_.mimeType)
        writer.endObject()
    }

    override fun toString(): String {
        // 41 is the length of GeneratedJsonAdapter(ApiRedirectDocument): 21 + 19 + 1.
        return buildString(capacity = 41) {
            append("GeneratedJsonAdapter(").append("ApiRedirectDocument").append(')')
        }
    }
}
