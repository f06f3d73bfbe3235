/*
 * Reads and writes ApiReportItem as a JSON object with the keys id and type. The type key maps to
 * the resourceType property through an ApiReportResourceType adapter from Moshi. A mask of present
 * keys decides between the primary constructor and the reflective defaults constructor cached in
 * constructorRef.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiReportResourceType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrors
import java.lang.reflect.Constructor

class ApiReportItemJsonAdapter(moshi: Moshi) : JsonAdapter<ApiReportItem>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "type")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "id"
    )

    /**
     * This adapter is named after the property resourceType, although its JSON key is type.
     */
    private val
            nullableApiReportResourceTypeAdapter: JsonAdapter<ApiReportResourceType?> =
            moshi.adapter(
                ApiReportResourceType::class.java,
                emptySet(), "resourceType"
            )

    // Resolved lazily, only needed when some fields were absent from the JSON.
    @Volatile
    private var constructorRef: Constructor<ApiReportItem>? = null

    override fun fromJson(reader: JsonReader): ApiReportItem? {
        var localId: String? = null
        var localResourceType: ApiReportResourceType? = null
        // For an object holding only type, just bit 1 is cleared, leaving 0xfffffffd, so id comes
        // from its default.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    localId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }

                1 -> {localResourceType = nullableApiReportResourceTypeAdapter.fromJson(reader)
                    mask = mask and 2.inv()}
            }
        }
        reader.endObject()
        if (mask == 0xfffffffc.toInt()) {
            return ApiReportItem(localId, localResourceType)
        }
        // The parameter types must list the properties in declaration order, then the Int mask and
        // the marker, or getDeclaredConstructor throws NoSuchMethodException.
        val localConstructor: Constructor<ApiReportItem> = this.constructorRef
            ?: ApiReportItem::class.java
                .getDeclaredConstructor(
            String::class.java,
            ApiReportResourceType::class.java, Int::class.javaPrimitiveType,
            JsonErrors.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
        return localConstructor.newInstance(localId, localResourceType, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: ApiReportItem?) {
        if (value == null) { throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.") }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value.id)

        writer.name("type")
        // Both keys are always written. Whether null values reach the output depends on the
        // writer's serializeNulls setting.
        nullableApiReportResourceTypeAdapter.toJson(writer, value.resourceType)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 35 is 21 characters for the prefix, 13 for the class name and 1 for the
        // closing parenthesis.
        return java.lang.StringBuilder(35).append("GeneratedJsonAdapter(")
            .append("ApiReportItem").append(')').toString()
    }
}
