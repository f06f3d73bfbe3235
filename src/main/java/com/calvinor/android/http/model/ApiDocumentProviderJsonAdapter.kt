/*
 * Converts a document provider between JSON and ApiDocumentProvider using two adapters from Moshi,
 * one for the nullable provider type and one for the category list. fromJson requires categories
 * but lets id be null or absent, and builds the provider after the object closes; toJson writes id
 * and categories in that order.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonErrors

/**
 * Mirrors the Moshi generated adapter of [ApiDocumentProvider] (the provider list's items); unknown
 * keys are skipped, and a missing id keeps its null default.
 */
internal class ApiDocumentProviderJsonAdapter(moshi: Moshi) : JsonAdapter<ApiDocumentProvider>() {

    private val options: JsonReader.Options = JsonReader.Options.of("id", "categories")

    private val nullableApiDocumentProviderTypeAdapter: JsonAdapter<ApiDocumentProviderType?> =
        moshi.adapter(ApiDocumentProviderType::class.java, emptySet(), "id")

    /**
     * The adapter is declared with a non-null list type, but a JSON null for categories is
     * rejected by the check in fromJson rather than by this adapter.
     */
    private val listOfApiDocumentCategoryAdapter: JsonAdapter<List<ApiDocumentCategory>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ApiDocumentCategory::class.java), emptySet(), "categories")

    override fun toString(): String = "GeneratedJsonAdapter(ApiDocumentProvider)"

    override fun fromJson(jsonReader: JsonReader): ApiDocumentProvider {
        var id: ApiDocumentProviderType? = null
        var categories: List<ApiDocumentCategory>? = null
        jsonReader.beginObject()
        while (jsonReader.hasNext()) {
            when (jsonReader.selectName(options)) {
                -1 -> {
                    jsonReader.skipName()
                    jsonReader.skipValue()
                }
                0 -> id = nullableApiDocumentProviderTypeAdapter.fromJson(jsonReader)
                // categories set to JSON null fails at once with unexpectedNull, while an empty
                // list [] is accepted.
                1 -> categories = listOfApiDocumentCategoryAdapter.fromJson(jsonReader)
                    ?: throw JsonErrors.unexpectedNull("categories", "categories", jsonReader)
            }
        }
        jsonReader.endObject()
        // Example: {"categories":[]} gives a provider with a null id and no categories, while an
        // object without categories throws missingProperty.
        return ApiDocumentProvider(
            id,
            categories ?: throw JsonErrors.missingProperty("categories", "categories", jsonReader),
        )
    }

    /**
     * A null provider throws, so nullSafe() wrapping is needed to write one as JSON null.
     */
    override fun toJson(jsonWriter: JsonWriter, value: ApiDocumentProvider?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        jsonWriter.beginObject()
        jsonWriter.name("id")
        nullableApiDocumentProviderTypeAdapter.toJson(jsonWriter, value.id)
        jsonWriter.name("categories")
        listOfApiDocumentCategoryAdapter.toJson(jsonWriter, value.categories)
        jsonWriter.endObject()
    }
}
