/*
 * Converts ApiProperties to and from a JSON object with Moshi, giving each of its 24 properties a
 * fixed JSON name, several of which differ from the property name (contents, instance,
 * listOrderDir, order, usersIds and others). fromJson matches names against the options table,
 * passes each value to a per-type delegate adapter, and records in a bit mask which names it saw.
 * A fully populated object goes through the ordinary constructor. Anything less goes through
 * Kotlin's synthetic defaults constructor, which is found by reflection once and then cached.
 * toJson writes the same 24 names, so its output reads back through fromJson.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import app.feed2.LocalizedString

/**
 * Delegate adapters are resolved from the Moshi instance once, when this adapter is constructed,
 * and are reused for every read and write. One delegate serves every property of its type.
 */
class ApiPropertiesJsonAdapter(moshi: Moshi) : JsonAdapter<ApiProperties>() {
    /**
     * A name's position here is the index selectName returns, which is also the case number in
     * fromJson and the bit cleared in mask0. Inserting or reordering a name shifts every later
     * case and bit, so all three must change together. Example: index 12, "order", fills
     * fieldsOrder.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("content", "contents", "customContentType", "feedKey", "fields", "instance", "isAllInstancesSiblings", "featuredOnly", "onlyFeatureFeeds", "items", "listOrderDir", "listOrder", "order", "maxNumber", "metadata", "customContentTypeTags", "type", "usersIds", "confirmLabel", "url", "video", "unacknowledgedDescription", "acknowledgedDescription", "isEnabled")
    /**
     * Shared by content, confirmLabel, url and both description properties.
     */
    private val nullableLocalizedStringAdapter: JsonAdapter<LocalizedString?> = moshi.adapter(LocalizedString::class.java, emptySet(), "content")
    /**
     * Shared by the six List<String> properties: contentIds, customContentTypeIds, instanceIds,
     * fieldsOrder, tagIds and userIds.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(Types.newParameterizedType(List::class.java, kotlin.String::class.java), emptySet(), "contentIds")
    /**
     * Shared by feedKey and listOrder.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(kotlin.String::class.java, emptySet(), "feedKey")
    private val nullableApiPropertiesFieldsAdapter: JsonAdapter<ApiMetadataFields?> = moshi.adapter(ApiMetadataFields::class.java, emptySet(), "fields")
    /**
     * javaObjectType requests the boxed Boolean, so a JSON null can come back as null. Shared by
     * the four flag properties.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isAllInstancesSiblings")
    private val nullableApiWidgetLinksAdapter: JsonAdapter<ApiItems?> = moshi.adapter(ApiItems::class.java, emptySet(), "items")
    private val nullableListDirectionAdapter: JsonAdapter<ApiProperties.ListDirection?> = moshi.adapter(ApiProperties.ListDirection::class.java, emptySet(), "listDirection")
    /**
     * The boxed Integer keeps maxNumber nullable.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "maxNumber")
    private val nullableMetadataIdsAdapter: JsonAdapter<ApiMetadata2?> = moshi.adapter(ApiMetadata2::class.java, emptySet(), "metadataIds")
    private val nullableTypeAdapter: JsonAdapter<ApiProperties.Type?> = moshi.adapter(ApiProperties.Type::class.java, emptySet(), "type")
    private val nullableApiWidgetPlayAdapter: JsonAdapter<ApiWidgetPlay?> = moshi.adapter(ApiWidgetPlay::class.java, emptySet(), "video")

    @Volatile
    private var constructorRef: Constructor<ApiProperties>? = null

    /**
     * Expects the reader at the start of an object. A key that is present with a JSON null still
     * clears its bit, so that property receives null rather than its default value.
     */
    override fun fromJson(reader: JsonReader): ApiProperties {
        var _reader = reader
        _reader.beginObject()
        var content: LocalizedString? = null
        // Each bit still set marks a parameter absent from the JSON, left to its default value.
        var mask0 = -1
        var contentIds: List<String>? = null
        var customContentTypeIds: List<String>? = null
        var feedKey: String? = null
        var fields: ApiMetadataFields? = null
        var instanceIds: List<String>? = null
        var isAllInstancesSiblings: Boolean? = null
        var isFeaturedOnly: Boolean? = null
        var isOnlyFeatureFeeds: Boolean? = null
        var items: ApiItems? = null
        var listDirection: ApiProperties.ListDirection? = null
        var listOrder: String? = null
        var fieldsOrder: List<String>? = null
        var maxNumber: kotlin.Int? = null
        var metadataIds: ApiMetadata2? = null
        var tagIds: List<String>? = null
        var type: ApiProperties.Type? = null
        var userIds: List<String>? = null
        var confirmLabel: LocalizedString? = null
        var url: LocalizedString? = null
        var video: ApiWidgetPlay? = null
        var unacknowledgedDescription: LocalizedString? = null
        var acknowledgedDescription: LocalizedString? = null
        var isEnabled: Boolean? = null
        // If a name repeats, it is read again and overwrites the earlier value; clearing its bit a
        // second time changes nothing.
        while (_reader.hasNext()) {
            when (_reader.selectName(options)) {
                -1 -> {
                    _reader.skipName()
                    _reader.skipValue()
                }
                0 -> {
                    content = nullableLocalizedStringAdapter.fromJson(_reader)
                    // Each case clears only bit 1 shl index. For example, 0xfffffffe clears bit 0
                    // for content, and 0xffff7fff clears bit 15 for customContentTypeTags.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    contentIds = nullableListOfStringAdapter.fromJson(_reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    customContentTypeIds = nullableListOfStringAdapter.fromJson(_reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    feedKey = nullableStringAdapter.fromJson(_reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    fields = nullableApiPropertiesFieldsAdapter.fromJson(_reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    instanceIds = nullableListOfStringAdapter.fromJson(_reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    isAllInstancesSiblings = nullableBooleanAdapter.fromJson(_reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    isFeaturedOnly = nullableBooleanAdapter.fromJson(_reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    isOnlyFeatureFeeds = nullableBooleanAdapter.fromJson(_reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    items = nullableApiWidgetLinksAdapter.fromJson(_reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    listDirection = nullableListDirectionAdapter.fromJson(_reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    listOrder = nullableStringAdapter.fromJson(_reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                12 -> {
                    fieldsOrder = nullableListOfStringAdapter.fromJson(_reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }
                13 -> {
                    maxNumber = nullableIntAdapter.fromJson(_reader)
                    mask0 = mask0 and 0xffffdfff.toInt()
                }
                14 -> {
                    metadataIds = nullableMetadataIdsAdapter.fromJson(_reader)
                    mask0 = mask0 and 0xffffbfff.toInt()
                }
                15 -> {
                    tagIds = nullableListOfStringAdapter.fromJson(_reader)
                    mask0 = mask0 and 0xffff7fff.toInt()
                }
                16 -> {
                    type = nullableTypeAdapter.fromJson(_reader)
                    mask0 = mask0 and 0xfffeffff.toInt()
                }
                17 -> {
                    userIds = nullableListOfStringAdapter.fromJson(_reader)
                    mask0 = mask0 and 0xfffdffff.toInt()
                }
                18 -> {
                    confirmLabel = nullableLocalizedStringAdapter.fromJson(_reader)
                    mask0 = mask0 and 0xfffbffff.toInt()
                }
                19 -> {
                    url = nullableLocalizedStringAdapter.fromJson(_reader)
                    mask0 = mask0 and 0xfff7ffff.toInt()
                }
                20 -> {
                    video = nullableApiWidgetPlayAdapter.fromJson(_reader)
                    mask0 = mask0 and 0xffefffff.toInt()
                }
                21 -> {
                    unacknowledgedDescription = nullableLocalizedStringAdapter.fromJson(_reader)
                    mask0 = mask0 and 0xffdfffff.toInt()
                }
                22 -> {
                    acknowledgedDescription = nullableLocalizedStringAdapter.fromJson(_reader)
                    mask0 = mask0 and 0xffbfffff.toInt()
                }
                23 -> {
                    isEnabled = nullableBooleanAdapter.fromJson(_reader)
                    mask0 = mask0 and 0xff7fffff.toInt()
                }
            }
        }
        // The loop has read or skipped every name, so the reader is at the object's end when
        // endObject runs.
        _reader.endObject()
        // Clearing bits 0 to 23 of -1 leaves only the top byte, 0xff000000, which means every key
        // appeared and no default is needed. Example: JSON holding only content and type leaves
        // 0xfffefffe and so skips this branch.
        if (mask0 == 0xff000000.toInt()) {
            return ApiProperties(
                content = content,
                contentIds = contentIds,
                customContentTypeIds = customContentTypeIds,
                feedKey = feedKey,
                fields = fields,
                instanceIds = instanceIds,
                isAllInstancesSiblings = isAllInstancesSiblings,
                isFeaturedOnly = isFeaturedOnly,
                isOnlyFeatureFeeds = isOnlyFeatureFeeds,
                items = items,
                listDirection = listDirection,
                listOrder = listOrder,
                fieldsOrder = fieldsOrder,
                maxNumber = maxNumber,
                metadataIds = metadataIds,
                tagIds = tagIds,
                type = type,
                userIds = userIds,
                confirmLabel = confirmLabel,
                url = url,
                video = video,
                unacknowledgedDescription = unacknowledgedDescription,
                acknowledgedDescription = acknowledgedDescription,
                isEnabled = isEnabled)
        }
        // Some parameters are missing: go through the synthetic constructor that applies their defaults.
        val localConstructor: Constructor<ApiProperties> = this.constructorRef
            ?: ApiProperties::class.java.getDeclaredConstructor(
                LocalizedString::class.java, List::class.java, List::class.java, kotlin.String::class.java,
                ApiMetadataFields::class.java, List::class.java, Boolean::class.javaObjectType, Boolean::class.javaObjectType,
                Boolean::class.javaObjectType, ApiItems::class.java, ApiProperties.ListDirection::class.java,
                kotlin.String::class.java, List::class.java, Int::class.javaObjectType, ApiMetadata2::class.java,
                List::class.java, ApiProperties.Type::class.java, List::class.java, LocalizedString::class.java,
                LocalizedString::class.java, ApiWidgetPlay::class.java, LocalizedString::class.java,
                LocalizedString::class.java, Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Arguments must follow the parameter list looked up above: the 24 values, then mask0 as
        // the int whose set bits pick the parameters that take their defaults, then null for the
        // marker that only sets this constructor's signature apart. With 0xfffefffe, every
        // parameter except content and type gets its default, whatever its local variable holds.
        return localConstructor.newInstance(
            content,
            contentIds,
            customContentTypeIds,
            feedKey,
            fields,
            instanceIds,
            isAllInstancesSiblings,
            isFeaturedOnly,
            isOnlyFeatureFeeds,
            items,
            listDirection,
            listOrder,
            fieldsOrder,
            maxNumber,
            metadataIds,
            tagIds,
            type,
            userIds,
            confirmLabel,
            url,
            video,
            unacknowledgedDescription,
            acknowledgedDescription,
            isEnabled,
            mask0,
            null)
    }

    /**
     * Writes every property under its JSON name even when the value is null, leaving null handling
     * to each nullable delegate. Whether those nulls appear in the output depends on the writer's
     * serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: ApiProperties?) {
        var _writer = writer
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        _writer.beginObject()
        // Each name must be spelled as in options for the output to read back. fromJson does not
        // depend on the order in which names appear.
        _writer.name("content")
        nullableLocalizedStringAdapter.toJson(_writer, value_.content)
        _writer.name("contents")
        nullableListOfStringAdapter.toJson(_writer, value_.contentIds)
        _writer.name("customContentType")
        nullableListOfStringAdapter.toJson(_writer, value_.customContentTypeIds)
        _writer.name("feedKey")
        nullableStringAdapter.toJson(_writer, value_.feedKey)
        _writer.name("fields")
        nullableApiPropertiesFieldsAdapter.toJson(_writer, value_.fields)
        _writer.name("instance")
        nullableListOfStringAdapter.toJson(_writer, value_.instanceIds)
        _writer.name("isAllInstancesSiblings")
        nullableBooleanAdapter.toJson(_writer, value_.isAllInstancesSiblings)
        _writer.name("featuredOnly")
        nullableBooleanAdapter.toJson(_writer, value_.isFeaturedOnly)
        _writer.name("onlyFeatureFeeds")
        nullableBooleanAdapter.toJson(_writer, value_.isOnlyFeatureFeeds)
        _writer.name("items")
        nullableApiWidgetLinksAdapter.toJson(_writer, value_.items)
        _writer.name("listOrderDir")
        nullableListDirectionAdapter.toJson(_writer, value_.listDirection)
        _writer.name("listOrder")
        nullableStringAdapter.toJson(_writer, value_.listOrder)
        _writer.name("order")
        nullableListOfStringAdapter.toJson(_writer, value_.fieldsOrder)
        _writer.name("maxNumber")
        nullableIntAdapter.toJson(_writer, value_.maxNumber)
        _writer.name("metadata")
        nullableMetadataIdsAdapter.toJson(_writer, value_.metadataIds)
        _writer.name("customContentTypeTags")
        nullableListOfStringAdapter.toJson(_writer, value_.tagIds)
        _writer.name("type")
        nullableTypeAdapter.toJson(_writer, value_.type)
        _writer.name("usersIds")
        nullableListOfStringAdapter.toJson(_writer, value_.userIds)
        _writer.name("confirmLabel")
        nullableLocalizedStringAdapter.toJson(_writer, value_.confirmLabel)
        _writer.name("url")
        nullableLocalizedStringAdapter.toJson(_writer, value_.url)
        _writer.name("video")
        nullableApiWidgetPlayAdapter.toJson(_writer, value_.video)
        _writer.name("unacknowledgedDescription")
        nullableLocalizedStringAdapter.toJson(_writer, value_.unacknowledgedDescription)
        _writer.name("acknowledgedDescription")
        nullableLocalizedStringAdapter.toJson(_writer, value_.acknowledgedDescription)
        _writer.name("isEnabled")
        nullableBooleanAdapter.toJson(_writer, value_.isEnabled)
        _writer.endObject()
    }

    /**
     * A fixed label that identifies the adapter when it is printed.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(ApiProperties)"
    }
}
