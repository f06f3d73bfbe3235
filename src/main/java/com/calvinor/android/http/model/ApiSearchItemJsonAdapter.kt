/*
 * Converts ApiSearchItem to and from JSON through Moshi, handing each of the ten properties to an
 * adapter fetched from the Moshi instance at construction. Reading walks the object once, matches
 * keys by index, stores each value and clears that property's bit in a presence mask. The mask
 * then decides between the primary constructor and a defaults constructor that is found by
 * reflection and cached. Writing emits every property in a fixed order.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiSearchItemJsonAdapter(moshi: Moshi) : JsonAdapter<ApiSearchItem>() {
    /**
     * Order matters: selectName returns the index into this list, and the fromJson branches 0 to 9
     * and the mask bits 0x1 to 0x200 follow the same order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("article", "community", "user", "metadata", "post", "genericDocument", "snippet", "title", "url", "tagz")

    private val nullableApiContentAdapter: JsonAdapter<ApiContent?> = moshi.adapter<ApiContent?>(ApiContent::class.java, emptySet(), "article")

    private val nullableApiCommunityAdapter: JsonAdapter<ApiCommunity?> = moshi.adapter<ApiCommunity?>(ApiCommunity::class.java, emptySet(), "community")

    private val nullableApiUserAdapter: JsonAdapter<ApiUser?> = moshi.adapter<ApiUser?>(ApiUser::class.java, emptySet(), "user")

    private val nullableApiMetadataAdapter: JsonAdapter<ApiMetadata?> = moshi.adapter<ApiMetadata?>(ApiMetadata::class.java, emptySet(), "metadata")

    private val nullableApiPostAdapter: JsonAdapter<ApiPost?> = moshi.adapter<ApiPost?>(ApiPost::class.java, emptySet(), "post")

    private val nullableApiGenericDocumentAdapter: JsonAdapter<ApiGenericDocument?> = moshi.adapter<ApiGenericDocument?>(ApiGenericDocument::class.java, emptySet(), "genericDocument")

    private val nullableApiSnippetAdapter: JsonAdapter<ApiSnippet?> = moshi.adapter<ApiSnippet?>(ApiSnippet::class.java, emptySet(), "snippet")

    /**
     * Shared by title and url, which are both read and written as nullable strings.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "title")

    private val nullableListOfApiTagAdapter: JsonAdapter<List<ApiTag>?> = moshi.adapter<List<ApiTag>?>(Types.newParameterizedType(MutableList::class.java, ApiTag::class.java), emptySet(), "tags")
    
    /**
     * The reflective lookup is done only when first needed and then reused. Volatile makes the
     * cached value visible across threads, and concurrent first calls at worst repeat the same
     * lookup.
     */
    @Volatile
    private var constructorRef: Constructor<ApiSearchItem>? = null
    
    override fun fromJson(reader: JsonReader): ApiSearchItem {
        // Each bit set in the mask marks a property absent from the JSON, to be filled with its default value
        var mask0 = -1
        // All ten start null so that an absent key is still passed in its position; its mask bit,
        // left set, tells the constructor to ignore that null.
        var article: ApiContent? = null
        var community: ApiCommunity? = null
        var user: ApiUser? = null
        var metadata: ApiMetadata? = null
        var post: ApiPost? = null
        var genericDocument: ApiGenericDocument? = null
        var snippet: ApiSnippet? = null
        var title: String? = null
        var url: String? = null
        var tags: List<ApiTag>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown keys are dropped together with their whole value, nested content
                    // included, so extra server fields do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A key that is present with JSON null still clears its bit, so an explicit
                    // null overrides the property's default instead of falling back to it.
                    article = this.nullableApiContentAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    community = this.nullableApiCommunityAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    user = this.nullableApiUserAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    metadata = this.nullableApiMetadataAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    post = this.nullableApiPostAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    genericDocument = this.nullableApiGenericDocumentAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    snippet = this.nullableApiSnippetAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    title = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    url = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    tags = this.nullableListOfApiTagAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }
            }
        }
        reader.endObject()
        // Starting from -1 and clearing the low ten bits gives 0xFFFFFC00, which means every key
        // was seen. Example: if only title is absent, bit 0x80 stays set, the mask is 0xFFFFFC80,
        // and the defaults path is taken.
        if (mask0 == 0xFFFFFC00.toInt()) {
            return ApiSearchItem(article, community, user, metadata, post, genericDocument, snippet, title, url, tags)
        } else {
            // Some properties are missing: use the synthetic constructor that applies default values
            var constructorRef = constructorRef
            if (constructorRef == null) {
                // The parameter list is the ten property types, then the Int mask, then Moshi's
                // marker type. It must match the class's synthetic defaults constructor exactly,
                // or getDeclaredConstructor throws NoSuchMethodException.
                constructorRef = ApiSearchItem::class.java.getDeclaredConstructor(ApiContent::class.java, ApiCommunity::class.java, ApiUser::class.java, ApiMetadata::class.java, ApiPost::class.java, ApiGenericDocument::class.java, ApiSnippet::class.java, String::class.java, String::class.java, MutableList::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = constructorRef
            } else
                Unit
            // The trailing null fills the marker slot, and the mask tells the constructor which
            // passed values to replace with defaults.
            return constructorRef.newInstance(article, community, user, metadata, post, genericDocument, snippet, title, url, tags, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: ApiSearchItem?) {
        // A null top-level value is refused; callers who need null support must wrap the adapter
        // with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else { 
            writer.beginObject()
            // Every property is written even when it is null; whether a null pair reaches the
            // output depends on the writer's serializeNulls setting.
            writer.name("article")
            this.nullableApiContentAdapter.toJson(writer, value.article)
            writer.name("community")
            this.nullableApiCommunityAdapter.toJson(writer, value.community)
            writer.name("user")
            this.nullableApiUserAdapter.toJson(writer, value.user)
            writer.name("metadata")
            this.nullableApiMetadataAdapter.toJson(writer, value.metadata)
            writer.name("post")
            this.nullableApiPostAdapter.toJson(writer, value.post)
            writer.name("genericDocument")
            this.nullableApiGenericDocumentAdapter.toJson(writer, value.genericDocument)
            writer.name("snippet")
            this.nullableApiSnippetAdapter.toJson(writer, value.snippet)
            writer.name("title")
            this.nullableStringAdapter.toJson(writer, value.title)
            writer.name("url")
            this.nullableStringAdapter.toJson(writer, value.url)
            // The same name as options index 9, so written output reads back into tags.
            writer.name("tagz")
            this.nullableListOfApiTagAdapter.toJson(writer, value.tags)
            writer.endObject()
        }
    }

    override fun toString(): String {
        // A capacity of 35 is exactly the length of the result,
        // GeneratedJsonAdapter(ApiSearchItem).
        return buildString(35) {
            append("GeneratedJsonAdapter(").append("ApiSearchItem").append(')')
        }
    }
}
