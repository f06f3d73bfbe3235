/*
 * Converts ApiOrganizationChart JSON to objects and back with Moshi, where the reports list holds
 * more charts of the same type. fromJson gathers the five keys in any order and discards unknown
 * ones. It requires user to be present and non-null, and every other field defaults to null.
 * toJson writes all five keys in the order of options.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ApiOrganizationChartJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiOrganizationChart>() {
    private val options: JsonReader.Options = JsonReader.Options.of("user", "isSelf", "hasMoreReport",
        "reports", "nextCursor")

    private val apiUserSimpleAdapter: JsonAdapter<ApiUserSimple> = moshi.adapter(ApiUserSimple::class.java,
        emptySet(), "user")

    /**
     * javaObjectType asks for the boxed Boolean adapter, which accepts null, unlike the primitive
     * one.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "isSelf")

    /**
     * The element type is this chart class, so each report is parsed by the adapter Moshi gives
     * for ApiOrganizationChart, nesting as deep as the JSON does.
     */
    private val nullableListOfApiOrganizationChartAdapter: JsonAdapter<List<ApiOrganizationChart>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
        ApiOrganizationChart::class.java), emptySet(), "reports")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "nextCursor")

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("ApiOrganizationChart").append(')')
    }

    override fun fromJson(reader: JsonReader): ApiOrganizationChart {
        var user: ApiUserSimple? = null
        var isSelf: Boolean? = null
        var hasMoreReport: Boolean? = null
        var reports: List<ApiOrganizationChart>? = null
        var nextCursor: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for user throws a JsonDataException here, before the rest of the
                // object is read.
                0 -> user = apiUserSimpleAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("user", "user", reader)
                1 -> isSelf = nullableBooleanAdapter.fromJson(reader)
                2 -> hasMoreReport = nullableBooleanAdapter.fromJson(reader)
                // An empty JSON array gives an empty list, while a null or missing key gives null.
                3 -> reports = nullableListOfApiOrganizationChartAdapter.fromJson(reader)
                4 -> nextCursor = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // A missing user key throws only here, after the whole object has been consumed.
        return ApiOrganizationChart(
            user = user ?: throw Util.missingProperty("user", "user", reader),
            isSelf = isSelf,
            hasMoreReport = hasMoreReport,
            reports = reports,
            nextCursor = nextCursor
        )
    }

    override fun toJson(writer: JsonWriter, ApiOrganizationChart: ApiOrganizationChart?) {
        // Callers that need JSON null must wrap this adapter with nullSafe.
        if (ApiOrganizationChart == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("user")
        apiUserSimpleAdapter.toJson(writer, ApiOrganizationChart.user)

        writer.name("isSelf")
        nullableBooleanAdapter.toJson(writer, ApiOrganizationChart.isSelf)

        writer.name("hasMoreReport")
        nullableBooleanAdapter.toJson(writer, ApiOrganizationChart.hasMoreReport)

        writer.name("reports")
        nullableListOfApiOrganizationChartAdapter.toJson(writer, ApiOrganizationChart.reports)

        writer.name("nextCursor")
        nullableStringAdapter.toJson(writer, ApiOrganizationChart.nextCursor)
        writer.endObject()
    }
}
