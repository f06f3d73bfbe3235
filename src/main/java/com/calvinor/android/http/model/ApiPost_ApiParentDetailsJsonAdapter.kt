/*
 * Converts ApiPost.ApiParentDetails to and from JSON with Moshi. fromJson reads up to eight known
 * names into local variables, hands each value to an adapter for its type, and clears one mask bit
 * for each property it sees. If all eight bits are cleared, it calls the primary constructor
 * directly. Otherwise it looks up the synthetic default-argument constructor by reflection, caches
 * it in constructorRef, and passes the mask so that defaults fill the properties that were absent.
 * toJson writes the same eight names in the same order, reading the object's properties.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util as JsonErrors
import app.feed2.LocalizedString

class ApiPost_ApiParentDetailsJsonAdapter(moshi: Moshi) : JsonAdapter<ApiPost.ApiParentDetails>() {
    private val nullableStringAdapter: JsonAdapter<String?>
    /**
     * Holds the adapter for slug, requested with the same LocalizedString type and empty
     * annotation set as the title adapter.
     */
    private val nullableApiSlugAdapter: JsonAdapter<LocalizedString?>
    private val nullableLocalizedStringAdapter: JsonAdapter<LocalizedString?>
    private val nullableListOfNullableApiPostTypeAdapter: JsonAdapter<List<ApiPostType>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ApiPostType::class.java), emptySet(), "_postTypes")
    /**
     * selectName returns a name's index in this list, and that index picks the when branch and its
     * mask bit in fromJson, so reordering the list means renumbering both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "uid", "uuid", "instance", "postTypes", "thumbnail", "title", "slug")

    /**
     * Stays null until the first reflective lookup. Threads racing on that lookup each find the
     * same constructor and store it.
     */
    @Volatile
    private var constructorRef: Constructor<ApiPost.ApiParentDetails>? = null

    init {
        this.nullableStringAdapter = moshi.adapter(
            String::class.java,
            emptySet(),
            "_id",
        )
        this.nullableLocalizedStringAdapter = moshi.adapter(
            LocalizedString::class.java,
            emptySet(),
            "title",
        )
        this.nullableApiSlugAdapter = moshi.adapter(
            LocalizedString::class.java,
            emptySet(),
            "slug",
        )
    }

    override fun fromJson(jsonReader: JsonReader): ApiPost.ApiParentDetails {
        jsonReader.beginObject()
        // Starts with every bit set. Reading the property at option index n clears bit n, so any
        // bit still set marks a property the constructor must default.
        var mask = -1
        var id: String? = null
        var uid: String? = null
        var uuid: String? = null
        var instance: String? = null
        var postTypes: List<ApiPostType>? = null
        var thumbnail: String? = null
        var title: LocalizedString? = null
        var slug: LocalizedString? = null
        while (jsonReader.hasNext()) {
            when (jsonReader.selectName(this.options)) {
                -1 -> {
                    // Unknown names and their values are skipped, so extra JSON fields do not fail
                    // parsing.
                    jsonReader.skipName()
                    jsonReader.skipValue()
                }

                0 -> {
                    id = nullableStringAdapter.fromJson(jsonReader)
                    mask = mask and 1.inv()
                }

                1 -> {
                    uid = nullableStringAdapter.fromJson(jsonReader)
                    mask = mask and 2.inv()
                }

                2 -> {
                    uuid = nullableStringAdapter.fromJson(jsonReader)
                    mask = mask and 4.inv()
                }

                3 -> {
                    instance = nullableStringAdapter.fromJson(jsonReader)
                    mask = mask and 8.inv()
                }

                4 -> {
                    postTypes = nullableListOfNullableApiPostTypeAdapter.fromJson(jsonReader)
                    mask = mask and 16.inv()
                }

                5 -> {
                    thumbnail = nullableStringAdapter.fromJson(jsonReader)
                    mask = mask and 32.inv()
                }

                6 -> {
                    title = nullableLocalizedStringAdapter.fromJson(jsonReader)
                    mask = mask and 64.inv()
                }

                7 -> {
                    slug = nullableApiSlugAdapter.fromJson(jsonReader)
                    mask = mask and 128.inv()
                }
            }
        }
        jsonReader.endObject()
        // Every defaulted property was present, so the primary constructor can be used.
        if (mask == -256) {
            // -256 is -1 with the low eight bits cleared. An object holding only id and title
            // leaves mask at -1 & ~1 & ~64 = -66, which falls through to the reflective path.
            return ApiPost.ApiParentDetails(id, uid, uuid, instance, postTypes, thumbnail, title, slug)
        }
        // Otherwise the synthetic constructor fills in defaults for the bits still set in the mask.
        var localConstructor = this.constructorRef
        if (localConstructor == null) {
            // Parameter types follow the eight properties, then an Int for the mask, then the
            // marker type Kotlin adds to default-argument constructors.
            localConstructor = ApiPost.ApiParentDetails::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                MutableList::class.java,
                String::class.java,
                LocalizedString::class.java,
                LocalizedString::class.java,
                Integer.TYPE,
                JsonErrors.DEFAULT_CONSTRUCTOR_MARKER,
            )
            this.constructorRef = localConstructor
        }
        val args: Array<Any?> = arrayOfNulls<Any>(10)
        args[0] = id
        args[1] = uid
        args[2] = uuid
        args[3] = instance
        args[4] = postTypes
        args[5] = thumbnail
        args[6] = title
        args[7] = slug
        // The constructor substitutes the declared default for every property whose bit is still
        // set in this mask.
        args[8] = Integer.valueOf(mask)
        // The marker parameter only distinguishes the synthetic signature, so null is passed.
        args[9] = null
        val newInstance = localConstructor.newInstance(*args)
        return newInstance
    }

    override fun toJson(jsonWriter: JsonWriter, apiParentDetails: ApiPost.ApiParentDetails?) {
        if (apiParentDetails == null) {
            // A null object is rejected here; wrapping the adapter with nullSafe() writes JSON
            // null instead.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        jsonWriter.beginObject()
        // Every name is written even when its value is null; the writer's serializeNulls setting
        // decides whether null entries appear in the output.
        jsonWriter.name("id")
        this.nullableStringAdapter.toJson(
            jsonWriter,
            apiParentDetails._id,
        )
        jsonWriter.name("uid")
        nullableStringAdapter.toJson(jsonWriter, apiParentDetails._uid)
        jsonWriter.name("uuid")
        nullableStringAdapter.toJson(jsonWriter, apiParentDetails._uuid)
        jsonWriter.name("instance")
        nullableStringAdapter.toJson(
            jsonWriter,
            apiParentDetails.instanceId,
        )
        jsonWriter.name("postTypes")
        nullableListOfNullableApiPostTypeAdapter.toJson(
            jsonWriter,
            apiParentDetails._postTypes,
        )
        jsonWriter.name("thumbnail")
        nullableStringAdapter.toJson(
            jsonWriter,
            apiParentDetails.thumbnail,
        )
        jsonWriter.name("title")
        nullableLocalizedStringAdapter.toJson(
            jsonWriter,
            apiParentDetails.title,
        )
        jsonWriter.name("slug")
        nullableApiSlugAdapter.toJson(jsonWriter, apiParentDetails.slug)
        jsonWriter.endObject()
    }

    override fun toString(): String {
        // Produces GeneratedJsonAdapter(ApiPost.ApiParentDetails); 46 is only the builder's
        // initial capacity.
        val sb = StringBuilder(46)
        sb.append("GeneratedJsonAdapter(")
        sb.append("ApiPost.ApiParentDetails")
        sb.append(')')
        val string = sb.toString()
        return string
    }
}
