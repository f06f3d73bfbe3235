/*
 * Turns the JSON object of a stored parent container reference into a DbParentContainerReference
 * and back again. Reading matches each name in the object against a fixed options table and hands
 * the value to a delegate adapter taken from Moshi at construction. The required fields are
 * checked only once the object is closed. Writing emits the same four names in a fixed order.
 */
package com.calvinor.android.database.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util as JsonErrors

/**
 * Reads and writes DbParentContainerReference as a JSON object with the keys "id", "type", "slug"
 * and "title"; only the type may be null.
 */
public class DbParentContainerReferenceJsonAdapter(moshi: Moshi) : JsonAdapter<DbParentContainerReference>() {
    /**
     * A name's position in this list is the index that selectName returns in fromJson; a name that
     * is not listed gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "slug", "title")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val nullableTypeAdapter: JsonAdapter<DbParentContainerReferenceType?> =
            moshi.adapter(DbParentContainerReferenceType::class.java, emptySet(), "type")

    /**
     * One adapter serves both slug and title, since both are DbLocalizedString2.
     */
    private val dbLocalizedString2Adapter: JsonAdapter<DbLocalizedString2> =
            moshi.adapter(DbLocalizedString2::class.java, emptySet(), "slug")

    public override fun toString(): String = "GeneratedJsonAdapter(DbParentContainerReference)"

    public override fun fromJson(reader: JsonReader): DbParentContainerReference {
        var id: String? = null
        var type: DbParentContainerReferenceType? = null
        var slug: DbLocalizedString2? = null
        var title: DbLocalizedString2? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null for id, slug or title fails at once, whereas a null type is
                // kept.
                0 -> id = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("id", "id", reader)
                1 -> type = nullableTypeAdapter.fromJson(reader)
                2 -> slug = dbLocalizedString2Adapter.fromJson(reader)
                        ?: throw JsonErrors.unexpectedNull("slug", "slug", reader)
                3 -> title = dbLocalizedString2Adapter.fromJson(reader)
                        ?: throw JsonErrors.unexpectedNull("title", "title", reader)
                -1 -> {
                    // Unknown names and their values are skipped, so extra keys in stored JSON do
                    // not make the read fail.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A required key that never appeared fails here, after the whole object has been consumed.
        // When a key repeats, its last value wins. Example: an object with only id, slug and title
        // gives type null.
        return DbParentContainerReference(
                id = id ?: throw JsonErrors.missingProperty("id", "id", reader),
                type = type,
                slug = slug ?: throw JsonErrors.missingProperty("slug", "slug", reader),
                title = title ?: throw JsonErrors.missingProperty("title", "title", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, `value`: DbParentContainerReference?) {
        // This adapter cannot write a null reference by itself.
        if (`value` == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, `value`.id)
        // type is written through its nullable adapter even when it is null.
        writer.name("type")
        nullableTypeAdapter.toJson(writer, `value`.type)
        writer.name("slug")
        dbLocalizedString2Adapter.toJson(writer, `value`.slug)
        writer.name("title")
        dbLocalizedString2Adapter.toJson(writer, `value`.title)
        writer.endObject()
    }
}
