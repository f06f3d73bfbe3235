/*
 * Converts DbFeatureModule to and from a JSON object with Moshi, delegating each field to an
 * adapter obtained once in the constructor. Only displayName and iconResId are required. Each
 * rejects an explicit null while reading and is checked for absence after the object closes, in
 * that order. The id, type and additionalData fields accept null or absence and stay null in
 * either case. Unknown keys are skipped, repeated keys keep their last value, and writing always
 * emits all five keys in the options order.
 */
package com.calvinor.android.features.core.data.model

import com.calvinor.android.database.model.DbLocalizedString2
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrors

class DbFeatureModuleJsonAdapter(moshi: Moshi) : JsonAdapter<DbFeatureModule>() {
    /**
     * Positions in this list are the indexes handled by the when in fromJson: id 0, displayName 1,
     * iconResId 2, type 3 and additionalData 4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "displayName",
        "iconResId",
        "type",
        "additionalData",
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "id",
    )

    private val dbLocalizedString2Adapter: JsonAdapter<DbLocalizedString2> = moshi.adapter(
        DbLocalizedString2::class.java,
        emptySet(),
        "displayName",
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(),
        "iconResId",
    )

    private val nullableDbFeatureModuleTypeAdapter: JsonAdapter<DbFeatureModuleType?> = moshi.adapter(
        DbFeatureModuleType::class.java,
        emptySet(),
        "type",
    )

    private val nullableDbFeatureModuleAdditionalDataAdapter: JsonAdapter<DbFeatureModuleAdditionalData?> =
        moshi.adapter(
            DbFeatureModuleAdditionalData::class.java,
            emptySet(),
            "additionalData",
        )

    override fun fromJson(reader: JsonReader): DbFeatureModule {
        reader.beginObject()

        var iconResId: Int? = null
        var id: String? = null
        var displayName: DbLocalizedString2? = null
        var type: DbFeatureModuleType? = null
        var additionalData: DbFeatureModuleAdditionalData? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Optional fields are assigned directly with no null check, so {"id": null} and a
                // missing id both give id = null.
                0 -> id = nullableStringAdapter.fromJson(reader)

                1 -> {
                    displayName = dbLocalizedString2Adapter.fromJson(reader)
                    if (displayName == null) {
                        throw JsonErrors.unexpectedNull("displayName", "displayName", reader)
                    }
                }

                2 -> {
                    iconResId = intAdapter.fromJson(reader)
                    if (iconResId == null) {
                        throw JsonErrors.unexpectedNull("iconResId", "iconResId", reader)
                    }
                }

                3 -> type = nullableDbFeatureModuleTypeAdapter.fromJson(reader)
                4 -> additionalData = nullableDbFeatureModuleAdditionalDataAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // If both required keys are absent, only displayName is reported, since it is checked
        // first.
        if (displayName == null) {
            throw JsonErrors.missingProperty("displayName", "displayName", reader)
        } else {
            if (iconResId == null) {
                throw JsonErrors.missingProperty("iconResId", "iconResId", reader)
            } else {
                // Here displayName and iconResId are smart-cast to non-null, while the three
                // optional locals pass through as they are.
                return DbFeatureModule(
                    id = id,
                    displayName = displayName,
                    iconResId = iconResId,
                    type = type,
                    additionalData = additionalData,
                )
            }
        }
    }

    override fun toJson(writer: JsonWriter, value_: DbFeatureModule?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("displayName")
        dbLocalizedString2Adapter.toJson(writer, value_.displayName)
        writer.name("iconResId")
        intAdapter.toJson(writer, value_.iconResId)
        writer.name("type")
        nullableDbFeatureModuleTypeAdapter.toJson(writer, value_.type)
        writer.name("additionalData")
        nullableDbFeatureModuleAdditionalDataAdapter.toJson(writer, value_.additionalData)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 37 matches the output length: 21 for the prefix, 15 for DbFeatureModule and
        // 1 for the closing parenthesis.
        return buildString(37) { append("GeneratedJsonAdapter(").append("DbFeatureModule").append(')') }
    }
}
