/*
 * Converts ApiExploreFeature to and from JSON by walking the object's keys one at a time. The
 * constructor gets one delegate adapter per property type from the supplied Moshi instance.
 * fromJson collects each known key into a nullable local and skips unknown keys. Only after the
 * closing brace does it build the object, so keys may arrive in any order. toJson writes the three
 * keys back in a fixed order and names the list "features", as on input.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonErrors

class ApiExploreFeatureJsonAdapter(moshi: Moshi) :
    JsonAdapter<ApiExploreFeature>() {
    /**
     * selectName returns a position in this list, or -1, and the when branches in fromJson depend
     * on positions 0, 1 and 2, so the order here must match them.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("displayName",
      "isStaticNavigationEnabled", "features")

    private val apiLocalizedString2Adapter:
        JsonAdapter<ApiLocalizedString2> =
          moshi.adapter(ApiLocalizedString2::class.java, emptySet(),
              "displayName")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(kotlin.Boolean::class.java, emptySet(),
            "isStaticNavigationEnabled")

    /**
     * Built as a parameterized List<ApiFeature> type, so each element is decoded by whichever
     * adapter Moshi has for ApiFeature.
     */
    private val listOfApiFeatureAdapter:
        JsonAdapter<List<ApiFeature>> =
          moshi.adapter(Types.newParameterizedType(List::class.java,
			ApiFeature::class.java), emptySet(), "secondaryModules")

    override fun fromJson(reader: JsonReader): ApiExploreFeature {
        var displayName: ApiLocalizedString2? = null
        var isStaticNavigationEnabled: Boolean? = null
        var secondaryModules: List<ApiFeature>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, while an explicit JSON null for any of
            // the three keys throws at once instead of being stored.
            when (reader.selectName(options)) {
                0 ->
					displayName = apiLocalizedString2Adapter.fromJson(reader)
                      ?: throw JsonErrors.unexpectedNull("displayName", "displayName",
                          reader)

                1 -> isStaticNavigationEnabled = booleanAdapter.fromJson(reader)
                    ?: throw JsonErrors.unexpectedNull("isStaticNavigationEnabled",
					    "isStaticNavigationEnabled", reader)

                2 -> secondaryModules = listOfApiFeatureAdapter.fromJson(reader)
                    ?: throw JsonErrors.unexpectedNull("secondaryModules", "features",
                        reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Keys that never appeared are still null here and raise a missing-property error naming
        // both the Kotlin name and the JSON key, for example secondaryModules and features.
        return ApiExploreFeature(
            displayName = displayName ?: throw JsonErrors.missingProperty("displayName",
                "displayName", reader),
            isStaticNavigationEnabled = isStaticNavigationEnabled ?:
                throw JsonErrors.missingProperty("isStaticNavigationEnabled",
                    "isStaticNavigationEnabled", reader),
            secondaryModules = secondaryModules ?: throw
                JsonErrors.missingProperty("secondaryModules", "features", reader)
        )
    }

    override fun toJson(writer: JsonWriter, feature: ApiExploreFeature?) {
        if (feature == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("displayName")
        apiLocalizedString2Adapter.toJson(writer, feature.displayName)

        writer.name("isStaticNavigationEnabled")
        booleanAdapter.toJson(writer, feature.isStaticNavigationEnabled)

        writer.name("features")
        listOfApiFeatureAdapter.
            toJson(writer, feature.secondaryModules)
        writer.endObject()
    }

    /**
     * 39 is the exact length of GeneratedJsonAdapter(ApiExploreFeature): 21 + 17 + 1 characters.
     */
    override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("ApiExploreFeature")
		.append(')')
    }
}
