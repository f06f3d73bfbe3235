/*
 * Converts DbExploreModule to and from a JSON object using Moshi's streaming reader and writer.
 * The constructor fetches one delegate adapter per field type from the given Moshi, and both
 * directions route each field through them; one Boolean adapter serves both flags. Reading matches
 * keys by their position in options, keeps the last value seen for each key and skips unknown
 * keys. It builds the object only after the closing brace, and only when every field has been seen
 * with a non-null value. Writing emits all five keys in a fixed order.
 */
package com.calvinor.android.features.core.data.model

import com.calvinor.android.database.model.DbLocalizedString2
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonErrors

class DbExploreModuleJsonAdapter(moshi: Moshi) : JsonAdapter<DbExploreModule>() {
    /**
     * Key order here fixes the indexes selectName returns: displayName is 0, iconResId 1,
     * isStaticNavigationEnabled 2, isSearchEnabled 3 and secondaryModules 4, so reordering these
     * strings means renumbering the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "displayName",
        "iconResId",
        "isStaticNavigationEnabled",
        "isSearchEnabled",
        "secondaryModules",
    )

    /**
     * The trailing string is the field name Moshi uses when reporting a failed adapter lookup, and
     * the empty set asks for the unqualified adapter.
     */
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

    /**
     * Shared by isStaticNavigationEnabled and isSearchEnabled, even though it is named after the
     * first.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.java,
        emptySet(),
        "isStaticNavigationEnabled",
    )

    /**
     * Builds the runtime type List<DbFeatureModule>, so Moshi returns a list adapter whose
     * elements go through the adapter registered for DbFeatureModule.
     */
    private val listOfDbFeatureModuleAdapter: JsonAdapter<List<DbFeatureModule>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            DbFeatureModule::class.java,
        ),
        emptySet(),
        "secondaryModules",
    )

    override fun fromJson(reader: JsonReader): DbExploreModule {
        reader.beginObject()

        // Every local starts null, so a null after the loop means the key never appeared; a key
        // that is present with a null value is rejected inside the loop instead.
        var iconResId: Int? = null
        var isStaticNavigationEnabled: Boolean? = null
        var displayName: DbLocalizedString2? = null
        var isSearchEnabled: Boolean? = null
        var secondaryModules: List<DbFeatureModule>? = null

        while (reader.hasNext()) {
            // A key seen twice is read twice and the later value wins, because each branch simply
            // reassigns its local.
            when (reader.selectName(options)) {
                0 -> {
                    displayName = dbLocalizedString2Adapter.fromJson(reader)
                    if (displayName == null) {
                        // Rejects an explicit JSON null, for example {"displayName": null}, at the
                        // reader's current path instead of waiting for the final presence checks.
                        throw JsonErrors.unexpectedNull("displayName", "displayName", reader)
                    }
                }

                1 -> {
                    iconResId = intAdapter.fromJson(reader)
                    if (iconResId == null) {
                        throw JsonErrors.unexpectedNull("iconResId", "iconResId", reader)
                    }
                }

                2 -> {
                    isStaticNavigationEnabled = booleanAdapter.fromJson(reader)
                    if (isStaticNavigationEnabled == null) {
                        throw JsonErrors.unexpectedNull("isStaticNavigationEnabled", "isStaticNavigationEnabled", reader)
                    }
                }

                3 -> {
                    isSearchEnabled = booleanAdapter.fromJson(reader)
                    if (isSearchEnabled == null) {
                        throw JsonErrors.unexpectedNull("isSearchEnabled", "isSearchEnabled", reader)
                    }
                }

                4 -> {
                    secondaryModules = listOfDbFeatureModuleAdapter.fromJson(reader)
                    if (secondaryModules == null) {
                        throw JsonErrors.unexpectedNull("secondaryModules", "secondaryModules", reader)
                    }
                }

                -1 -> {
                    // Index -1 means the name is not in options. Both the name and its whole
                    // value, including nested objects, must be consumed so that the next hasNext
                    // sees the following key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Checks run in declaration order and stop at the first gap. An object missing both
        // iconResId and isSearchEnabled is reported only as missing iconResId.
        if (displayName == null) {
            throw JsonErrors.missingProperty("displayName", "displayName", reader)
        } else {
            if (iconResId == null) {
                throw JsonErrors.missingProperty("iconResId", "iconResId", reader)
            } else {
                if (isStaticNavigationEnabled == null) {
                    throw JsonErrors.missingProperty("isStaticNavigationEnabled", "isStaticNavigationEnabled", reader)
                } else {
                    if (isSearchEnabled == null) {
                        throw JsonErrors.missingProperty("isSearchEnabled", "isSearchEnabled", reader)
                    } else {
                        if (secondaryModules == null) {
                            throw JsonErrors.missingProperty("secondaryModules", "secondaryModules", reader)
                        } else {
                            // Reached only when all five locals are non-null, so smart casts let
                            // them pass as the non-null constructor parameters.
                            return DbExploreModule(
                                displayName = displayName,
                                iconResId = iconResId,
                                isStaticNavigationEnabled = isStaticNavigationEnabled,
                                isSearchEnabled = isSearchEnabled,
                                secondaryModules = secondaryModules,
                            )
                        }
                    }
                }
            }
        }
    }

    override fun toJson(writer: JsonWriter, value_: DbExploreModule?) {
        // A null top-level value is refused; callers with nullable values wrap this adapter with
        // nullSafe, as the message says.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes every property on each call, in the same order as options, using the same
        // delegate adapters as reading.
        writer.beginObject()
        writer.name("displayName")
        dbLocalizedString2Adapter.toJson(writer, value_.displayName)
        writer.name("iconResId")
        intAdapter.toJson(writer, value_.iconResId)
        writer.name("isStaticNavigationEnabled")
        booleanAdapter.toJson(writer, value_.isStaticNavigationEnabled)
        writer.name("isSearchEnabled")
        booleanAdapter.toJson(writer, value_.isSearchEnabled)
        writer.name("secondaryModules")
        listOfDbFeatureModuleAdapter.toJson(writer, value_.secondaryModules)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 37 is the exact result length: 21 characters for the prefix, 15 for the
        // class name and 1 for the closing parenthesis.
        return buildString(37) {
            append("GeneratedJsonAdapter(").append("DbExploreModule").append(')')
        }
    }
}
