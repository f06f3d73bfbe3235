package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

/**
 * The Moshi adapters of a widget's sealed property parts, whose JSON carries no type label: a links
 * widget's items are its array of links (any other form is Unknown), and the metadata filter and the
 * fields setting are each read and written as the one form that the app reads (ids, a field list).
 */
object ApiPropertiesPartsJsonAdapters : JsonAdapter.Factory {
    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        if (annotations.isNotEmpty()) return null
        return when (type) {
            ApiItems::class.java -> ItemsAdapter(
                moshi.adapter(Types.newParameterizedType(List::class.java, ApiWidgetLink::class.java))
            )
            ApiMetadata2::class.java -> OneFormAdapter<ApiMetadata2>(moshi.adapter(ApiMetadata2.Ids::class.java))
            ApiMetadataFields::class.java ->
                OneFormAdapter<ApiMetadataFields>(moshi.adapter(ApiMetadataFields.FieldList::class.java))
            else -> null
        }?.nullSafe()
    }

    private class ItemsAdapter(private val links: JsonAdapter<List<ApiWidgetLink>>) : JsonAdapter<ApiItems>() {
        override fun fromJson(reader: JsonReader): ApiItems =
            if (reader.peek() == JsonReader.Token.BEGIN_ARRAY) {
                ApiItems.Links(links.fromJson(reader))
            } else {
                reader.skipValue()
                ApiItems.Unknown
            }

        override fun toJson(writer: JsonWriter, value: ApiItems?) {
            when (value) {
                is ApiItems.Links -> links.toJson(writer, value.links)
                else -> writer.nullValue()
            }
        }
    }

    private class OneFormAdapter<T : Any>(private val form: JsonAdapter<out T>) : JsonAdapter<T>() {
        override fun fromJson(reader: JsonReader): T? = form.fromJson(reader)

        @Suppress("UNCHECKED_CAST")
        override fun toJson(writer: JsonWriter, value: T?) = (form as JsonAdapter<T>).toJson(writer, value)
    }
}
