/*
 * Reads and writes CommunityListRequest JSON by matching eight key names to the request's
 * properties. Each value goes through one of four Moshi adapters that the constructor fetches
 * once. fromJson collects the values into locals, skips unknown keys and then calls the
 * constructor. toJson writes all eight keys in a fixed order. The Options table and the when
 * branches are paired by index, so the two must change together.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Moshi adapter for CommunityListRequest, which its @JsonClass names. Every property is nullable with
 * a null default, so an absent key and a JSON null give the same value and the plain constructor serves.
 */
class CommunityListRequestJsonAdapter(moshi: Moshi) : JsonAdapter<CommunityListRequest>() {
    /**
     * selectName returns a key's index in this list, so "pageSize" gives 4. Reordering these names
     * without reordering the branches in fromJson would store values in the wrong property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "isFirstPage",
        "cursor",
        "organizations",
        "lang",
        "pageSize",
        "query",
        "fields",
        "type",
    )

    /**
     * javaObjectType asks Moshi for the boxed Boolean, whose adapter returns null for a JSON null
     * instead of failing as the primitive one would.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isFirstPage")

    /**
     * One adapter serves cursor, lang, query and type. The list adapter below likewise serves both
     * organizations and fields.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "cursor")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "organizations")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "pageSize")

    override fun fromJson(reader: JsonReader): CommunityListRequest {
        var isFirstPage: Boolean? = null
        var cursor: String? = null
        var organizations: List<String>? = null
        var lang: String? = null
        var pageSize: Int? = null
        var query: String? = null
        var fields: List<String>? = null
        var type: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key's name and value are both skipped, so extra keys in the JSON
                    // never fail the read.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> isFirstPage = nullableBooleanAdapter.fromJson(reader)
                1 -> cursor = nullableStringAdapter.fromJson(reader)
                2 -> organizations = nullableListOfStringAdapter.fromJson(reader)
                3 -> lang = nullableStringAdapter.fromJson(reader)
                4 -> pageSize = nullableIntAdapter.fromJson(reader)
                5 -> query = nullableStringAdapter.fromJson(reader)
                6 -> fields = nullableListOfStringAdapter.fromJson(reader)
                7 -> type = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // The arguments are positional and follow the constructor's declared order, which the
        // locals above match.
        return CommunityListRequest(isFirstPage, cursor, organizations, lang, pageSize, query, fields, type)
    }

    override fun toJson(writer: JsonWriter, value_: CommunityListRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Null properties still go through name() here. When the writer's serializeNulls is off, a
        // null value drops its key too, so a request with only cursor set writes just its cursor
        // key.
        writer.name("isFirstPage")
        nullableBooleanAdapter.toJson(writer, value_.isFirstPage)
        writer.name("cursor")
        nullableStringAdapter.toJson(writer, value_.cursor)
        writer.name("organizations")
        nullableListOfStringAdapter.toJson(writer, value_.organizations)
        writer.name("lang")
        nullableStringAdapter.toJson(writer, value_.lang)
        writer.name("pageSize")
        nullableIntAdapter.toJson(writer, value_.pageSize)
        writer.name("query")
        nullableStringAdapter.toJson(writer, value_.query)
        writer.name("fields")
        nullableListOfStringAdapter.toJson(writer, value_.fields)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.type)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(CommunityListRequest)"
    }
}
