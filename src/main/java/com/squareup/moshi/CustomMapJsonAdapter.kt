/*
 * A Moshi adapter for Map types that decodes JSON objects into insertion-ordered maps and encodes
 * maps back to objects. It logs repeated keys through Logging at ERROR instead of throwing. The
 * factory creates it for unannotated Map types and wraps it with nullSafe, and each instance
 * resolves its key and value adapters once from the given Moshi.
 */
package com.squareup.moshi

import java.lang.reflect.Type
import logging.LogLevel
import logging.Logging

/** Map adapter that logs duplicate keys instead of failing on them. */
internal class CustomMapJsonAdapter(
    moshi: Moshi,
    keyType: Type,
    valueType: Type,
) : JsonAdapter<Map<Any?, Any?>>() {
    private val keyAdapter: JsonAdapter<Any?> = moshi.adapter(keyType)
    private val valueAdapter: JsonAdapter<Any?> = moshi.adapter(valueType)

    override fun fromJson(reader: JsonReader): Map<Any?, Any?> {
        val result: MutableMap<Any?, Any?> = linkedMapOf()
        reader.beginObject()
        while (reader.hasNext()) {
            // Lets the key adapter read the property name as a value, so non-string key types such
            // as numbers can be decoded.
            reader.promoteNameToValue()
            val name = keyAdapter.fromJson(reader)
            // A key that decodes to null is skipped together with its value.
            if (name == null) {
                reader.skipValue()
                continue
            }
            val value = valueAdapter.fromJson(reader)
            // The later value wins and the earlier one is only logged, so {"a":1,"a":2} yields
            // a=2. An earlier null value is replaced without a log entry.
            val replaced = result.put(name, value)
            if (replaced != null) {
                val exception = DuplicateKeyException("Map key '$name' has multiple values at path ${reader.path}: $replaced and $value")
                val level = LogLevel.ERROR
                if (Logging.filter.isLoggable(level, "CustomMapJsonAdapter")) {
                    Logging.logger.log(level, "CustomMapJsonAdapter", "[fromJson] failed: $exception", exception)
                }
            }
        }
        reader.endObject()
        return result
    }

    override fun toJson(writer: JsonWriter, map: Map<Any?, Any?>?) {
        if (map == null) return
        val usedNames = hashSetOf<Any?>()
        writer.beginObject()
        for ((name, value1) in map) {
            if (name == null) {
                throw JsonDataException("Map key is null at ${writer.path}")
            }
            // A repeated key is written once, at its first occurrence, and later occurrences are
            // logged.
            if (name in usedNames) {
                val exception = DuplicateKeyException("Map key '$name' has multiple values at path ${writer.path};\nmap: $map")
                val level = LogLevel.ERROR
                if (Logging.filter.isLoggable(level, "CustomMapJsonAdapter")) {
                    Logging.logger.log(level, "CustomMapJsonAdapter", "[toJson] failed: $exception", exception)
                }
            } else {
                // Turns the key adapter's value output into the object's property name.
                writer.promoteValueToName()
                keyAdapter.toJson(writer, name)
                valueAdapter.toJson(writer, value1)
                usedNames.add(name)
            }
        }
        writer.endObject()
    }

    override fun toString(): String = "CustomMapJsonAdapter($keyAdapter=$valueAdapter)"

    companion object {
        val factory: JsonAdapter.Factory = JsonAdapter.Factory { type, annotations, moshi ->
            if (annotations.isNotEmpty()) return@Factory null
            val rawType = Types.getRawType(type)
            // Only the exact Map interface matches. Other types return null, so Moshi tries its
            // other factories.
            if (rawType != Map::class.java) return@Factory null
            val keyAndValueTypes = Types.mapKeyAndValueTypes(type, rawType) ?: return@Factory null
            CustomMapJsonAdapter(moshi,
                keyAndValueTypes[0],
                keyAndValueTypes[1]).nullSafe()
        }
    }
}
