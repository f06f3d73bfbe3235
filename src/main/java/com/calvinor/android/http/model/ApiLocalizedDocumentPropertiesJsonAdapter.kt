/*
 * Converts ApiLocalizedDocumentProperties to and from a JSON object with the keys drillable and
 * type, handing each value to an adapter that Moshi supplies. Reading walks the object once and
 * records in a bit mask which keys appeared. It then builds the object either directly or through
 * Kotlin's defaults constructor, so that absent keys take the class defaults. Writing always emits
 * both keys in the same order.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrors
import java.lang.reflect.Constructor

internal class ApiLocalizedDocumentPropertiesJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiLocalizedDocumentProperties>() {
    /**
     * The index order here is what selectName returns: 0 for drillable and 1 for type, while
     * unknown keys give -1 and are skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("drillable", "type")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isDrillable")

    private val nullableApiLocalizedDocumentPropertiesTypeAdapter:
        JsonAdapter<ApiLocalizedDocumentPropertiesType?> =
        moshi.adapter(ApiLocalizedDocumentPropertiesType::class.java, emptySet(), "type")

    /**
     * Filled on the first reflective lookup and reused afterwards; it is volatile so that a
     * reference stored by one thread is seen by others.
     */
    @Volatile
    private var constructorRef: Constructor<ApiLocalizedDocumentProperties>? = null

    override fun toString(): String =
        StringBuilder(52).apply {
            append("GeneratedJsonAdapter(").append("ApiLocalizedDocumentProperties").append(')')
        }.toString()

    override fun fromJson(reader: JsonReader): ApiLocalizedDocumentProperties {
        // All bits start set, and bit n is cleared once the nth parameter is read, so a bit still
        // set tells the defaults constructor to use that parameter's default.
        var localMask = -1
        reader.beginObject()

        var isDrillable: Boolean? = null
        var type: ApiLocalizedDocumentPropertiesType? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    isDrillable = nullableBooleanAdapter.fromJson(reader)
                    // The bit is cleared even for an explicit JSON null, so drillable: null yields
                    // null rather than the default false.
                    localMask = localMask and 1.inv()
                }
                1 -> {
                    type = nullableApiLocalizedDocumentPropertiesTypeAdapter.fromJson(reader)
                    localMask = localMask and (1 shl 1).inv()
                }
            }
        }
        reader.endObject()
        // The value -4 means both low bits were cleared, so both keys were present. For example,
        // if only type is seen the mask is -3, bit 0 is still set, the else branch runs and
        // isDrillable becomes false.
        if (localMask == 0xfffffffc.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            return ApiLocalizedDocumentProperties(
                isDrillable,
                type
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<ApiLocalizedDocumentProperties> =
                this.constructorRef ?: ApiLocalizedDocumentProperties::class.java.getDeclaredConstructor(
                    Boolean::class.javaObjectType,
                    ApiLocalizedDocumentPropertiesType::class.java,
                    Integer.TYPE,
                    JsonErrors.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            return localConstructor.newInstance(
                isDrillable,
                type,
                localMask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, properties: ApiLocalizedDocumentProperties?) {
        if (properties == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("drillable")
        nullableBooleanAdapter.toJson(writer, properties.isDrillable)
        writer.name("type")
        nullableApiLocalizedDocumentPropertiesTypeAdapter.toJson(writer, properties.type)
        writer.endObject()
    }
}
