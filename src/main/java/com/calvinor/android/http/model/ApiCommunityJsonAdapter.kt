/*
 * Converts ApiCommunity to and from JSON through one table. The options list gives each wire key
 * an index, fromJson keeps one local per index and passes them all to the constructor, and toJson
 * writes the same thirty keys in the same order. One adapter per value type is fetched from Moshi
 * when this adapter is built, and it is shared by every property of that type. Several wire keys
 * differ from the property names, so the options strings, the when branches and the names written
 * in toJson must change together.
 */
package com.calvinor.android.http.model

import app.feed2.LocalizedString
import belririx.ApiRenderingType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Reads and writes ApiCommunity without reflection, under the wire names of its @Json annotations.
 * Every property has a null default, so an absent one is passed as null.
 */
class ApiCommunityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiCommunity>() {

    /**
     * Position matters here. selectName returns the index of the matched string, and fromJson
     * assigns by that index, so inserting or reordering a name shifts every later branch. For
     * example, "canonicalUrl" is index 13 and fills url, and "instance" is index 16 and fills
     * instanceId.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "uid", "uuid", "following", "isRequestPending", "notificationsEnabled", "canContribute",
        "canFollow", "canMarkRelevant", "canPin", "canReadDescription", "canReadPosts", "canRequestAccess",
        "canonicalUrl", "description", "driveFolder", "instance", "securedRepository", "instanceDetails",
        "members", "memberCount", "privacy", "properties", "postStatuses", "postTypes", "tags",
        "tagsDetails", "thumbnail", "title", "renderingType"
    )

    /**
     * This adapter is shared by id, uid, uuid, instance, memberCount, privacy and thumbnail. The
     * third argument only labels the lookup in Moshi's error messages, which is why it names a
     * single property.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "_id")

    /**
     * javaObjectType asks for the boxed Boolean rather than the primitive. This matches the
     * nullable properties, and the adapter is shared by the ten flags from following to
     * canRequestAccess and by securedRepository.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isFollowing")

    /**
     * Shared by canonicalUrl, description and title, which are all read as
     * app.feed2.LocalizedString.
     */
    private val nullableLocalizedStringAdapter: JsonAdapter<LocalizedString?> =
        moshi.adapter(LocalizedString::class.java, emptySet(), "url")

    /**
     * Nested objects get their own adapters from Moshi. How ApiDriveFolder, ApiInstanceDetails and
     * ApiProperties are read is decided by those adapters, not here.
     */
    private val nullableApiDriveFolderAdapter: JsonAdapter<ApiCommunity.ApiDriveFolder?> =
        moshi.adapter(ApiCommunity.ApiDriveFolder::class.java, emptySet(), "driveFolder")

    private val nullableApiInstanceDetailsAdapter: JsonAdapter<ApiInstanceDetails?> =
        moshi.adapter(ApiInstanceDetails::class.java, emptySet(), "instanceDetails")

    /**
     * Types.newParameterizedType builds the List<ApiUser> type at runtime, because a class literal
     * cannot carry the type argument.
     */
    private val nullableListOfApiUserAdapter: JsonAdapter<List<ApiUser>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ApiUser::class.java), emptySet(), "members")

    private val nullableApiPropertiesAdapter: JsonAdapter<ApiCommunity.ApiProperties?> =
        moshi.adapter(ApiCommunity.ApiProperties::class.java, emptySet(), "properties")

    /**
     * The post-status and tag-detail lists take their Type from constants on ApiPostStatus and
     * ApiTagLegacy, while the other lists build theirs here.
     */
    private val nullableListOfApiPostStatusAdapter: JsonAdapter<List<ApiPostStatus?>?> =
        moshi.adapter(ApiPostStatus.POST_STATUS_LIST_TYPE, emptySet(), "_postStatuses")

    private val nullableListOfApiPostTypeAdapter: JsonAdapter<List<ApiPostType?>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ApiPostType::class.java), emptySet(), "_postTypes")

    /**
     * The wire key "tags" carries this list of strings, which ends up in tagUuids.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "tagUuids")

    private val nullableListOfApiTagLegacyAdapter: JsonAdapter<List<ApiTagLegacy?>?> =
        moshi.adapter(ApiTagLegacy.TAG_LIST_TYPE, emptySet(), "_tagsDetails")

    private val nullableApiRenderingTypeAdapter: JsonAdapter<ApiRenderingType?> =
        moshi.adapter(ApiRenderingType::class.java, emptySet(), "renderingType")

    /**
     * Key order in the input does not matter, and nothing is required. An absent key and an
     * explicit null both leave the local at null, and a key given twice keeps its last value.
     */
    override fun fromJson(reader: JsonReader): ApiCommunity {
        var id: String? = null
        var uid: String? = null
        var uuid: String? = null
        // The locals are named after the constructor parameters, not the wire keys. For example,
        // "following" lands in isFollowing and "isRequestPending" lands in isRequestAccessPending.
        var isFollowing: Boolean? = null
        var isRequestAccessPending: Boolean? = null
        var areNotificationsEnabled: Boolean? = null
        var canContribute: Boolean? = null
        var canFollow: Boolean? = null
        var canMarkRelevant: Boolean? = null
        var canPin: Boolean? = null
        var canReadDescription: Boolean? = null
        var canReadPosts: Boolean? = null
        var canRequestAccess: Boolean? = null
        var url: LocalizedString? = null
        var description: LocalizedString? = null
        var driveFolder: ApiCommunity.ApiDriveFolder? = null
        // Filled from the wire key "instance".
        var instanceId: String? = null
        var hasSecuredRepository: Boolean? = null
        var instanceDetails: ApiInstanceDetails? = null
        var members: List<ApiUser>? = null
        var memberCount: String? = null
        var privacy: String? = null
        var properties: ApiCommunity.ApiProperties? = null
        var postStatuses: List<ApiPostStatus?>? = null
        var postTypes: List<ApiPostType?>? = null
        // Filled from the wire key "tags".
        var tagUuids: List<String>? = null
        var tagsDetails: List<ApiTagLegacy?>? = null
        var thumbnail: String? = null
        var title: LocalizedString? = null
        var renderingType: ApiRenderingType? = null
        // The reader must be at a JSON object. Any other token, a top-level null included, makes
        // beginObject throw before anything is read.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = nullableStringAdapter.fromJson(reader)
                1 -> uid = nullableStringAdapter.fromJson(reader)
                2 -> uuid = nullableStringAdapter.fromJson(reader)
                // Index 3 is "following", so the property name and the wire key differ here.
                3 -> isFollowing = nullableBooleanAdapter.fromJson(reader)
                4 -> isRequestAccessPending = nullableBooleanAdapter.fromJson(reader)
                5 -> areNotificationsEnabled = nullableBooleanAdapter.fromJson(reader)
                6 -> canContribute = nullableBooleanAdapter.fromJson(reader)
                7 -> canFollow = nullableBooleanAdapter.fromJson(reader)
                8 -> canMarkRelevant = nullableBooleanAdapter.fromJson(reader)
                9 -> canPin = nullableBooleanAdapter.fromJson(reader)
                10 -> canReadDescription = nullableBooleanAdapter.fromJson(reader)
                11 -> canReadPosts = nullableBooleanAdapter.fromJson(reader)
                12 -> canRequestAccess = nullableBooleanAdapter.fromJson(reader)
                13 -> url = nullableLocalizedStringAdapter.fromJson(reader)
                14 -> description = nullableLocalizedStringAdapter.fromJson(reader)
                15 -> driveFolder = nullableApiDriveFolderAdapter.fromJson(reader)
                16 -> instanceId = nullableStringAdapter.fromJson(reader)
                17 -> hasSecuredRepository = nullableBooleanAdapter.fromJson(reader)
                18 -> instanceDetails = nullableApiInstanceDetailsAdapter.fromJson(reader)
                // Each element of the members array is read by Moshi's ApiUser adapter.
                19 -> members = nullableListOfApiUserAdapter.fromJson(reader)
                20 -> memberCount = nullableStringAdapter.fromJson(reader)
                21 -> privacy = nullableStringAdapter.fromJson(reader)
                22 -> properties = nullableApiPropertiesAdapter.fromJson(reader)
                23 -> postStatuses = nullableListOfApiPostStatusAdapter.fromJson(reader)
                24 -> postTypes = nullableListOfApiPostTypeAdapter.fromJson(reader)
                25 -> tagUuids = nullableListOfStringAdapter.fromJson(reader)
                26 -> tagsDetails = nullableListOfApiTagLegacyAdapter.fromJson(reader)
                27 -> thumbnail = nullableStringAdapter.fromJson(reader)
                28 -> title = nullableLocalizedStringAdapter.fromJson(reader)
                // Index 29 is the last entry of options. A new key needs a new branch here and a
                // string at the same position in options.
                29 -> renderingType = nullableApiRenderingTypeAdapter.fromJson(reader)
                else -> {
                    // Unknown keys are skipped, so new server fields don't break parsing.
                    reader.skipName()
                    // skipValue consumes the whole value, nested arrays and objects included, so
                    // the loop resumes at the next key.
                    reader.skipValue()
                }
            }
        }
        // Once hasNext is false, endObject closes this object and leaves the caller's reader
        // positioned just after it.
        reader.endObject()
        // All thirty values are passed by name, so none of the class's defaults apply here. The
        // underscored parameters receive what was read from id, uid, uuid, postStatuses, postTypes
        // and tagsDetails.
        return ApiCommunity(
            _id = id,
            _uid = uid,
            _uuid = uuid,
            isFollowing = isFollowing,
            isRequestAccessPending = isRequestAccessPending,
            areNotificationsEnabled = areNotificationsEnabled,
            canContribute = canContribute,
            canFollow = canFollow,
            canMarkRelevant = canMarkRelevant,
            canPin = canPin,
            canReadDescription = canReadDescription,
            canReadPosts = canReadPosts,
            canRequestAccess = canRequestAccess,
            url = url,
            description = description,
            driveFolder = driveFolder,
            instanceId = instanceId,
            hasSecuredRepository = hasSecuredRepository,
            instanceDetails = instanceDetails,
            members = members,
            memberCount = memberCount,
            privacy = privacy,
            properties = properties,
            _postStatuses = postStatuses,
            _postTypes = postTypes,
            tagUuids = tagUuids,
            _tagsDetails = tagsDetails,
            thumbnail = thumbnail,
            title = title,
            renderingType = renderingType,
        )
    }

    /**
     * A null community throws instead of producing JSON null. Wrapping this adapter with
     * nullSafe() writes null for it instead.
     */
    override fun toJson(writer: JsonWriter, value_: ApiCommunity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All thirty keys go out in the order of options, each under the name fromJson reads, so a
        // written community reads back into the same properties.
        writer.beginObject()
        // Null properties are passed to the writer as nulls. With serializeNulls off, which is
        // JsonWriter's default, the key is dropped along with its null value.
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_._id)
        writer.name("uid")
        nullableStringAdapter.toJson(writer, value_._uid)
        writer.name("uuid")
        nullableStringAdapter.toJson(writer, value_._uuid)
        // isFollowing is written under "following", the key fromJson reads at index 3.
        writer.name("following")
        nullableBooleanAdapter.toJson(writer, value_.isFollowing)
        writer.name("isRequestPending")
        nullableBooleanAdapter.toJson(writer, value_.isRequestAccessPending)
        writer.name("notificationsEnabled")
        nullableBooleanAdapter.toJson(writer, value_.areNotificationsEnabled)
        writer.name("canContribute")
        nullableBooleanAdapter.toJson(writer, value_.canContribute)
        writer.name("canFollow")
        nullableBooleanAdapter.toJson(writer, value_.canFollow)
        writer.name("canMarkRelevant")
        nullableBooleanAdapter.toJson(writer, value_.canMarkRelevant)
        writer.name("canPin")
        nullableBooleanAdapter.toJson(writer, value_.canPin)
        writer.name("canReadDescription")
        nullableBooleanAdapter.toJson(writer, value_.canReadDescription)
        writer.name("canReadPosts")
        nullableBooleanAdapter.toJson(writer, value_.canReadPosts)
        writer.name("canRequestAccess")
        nullableBooleanAdapter.toJson(writer, value_.canRequestAccess)
        // url is written under "canonicalUrl", which is index 13 on the way in.
        writer.name("canonicalUrl")
        nullableLocalizedStringAdapter.toJson(writer, value_.url)
        writer.name("description")
        nullableLocalizedStringAdapter.toJson(writer, value_.description)
        writer.name("driveFolder")
        nullableApiDriveFolderAdapter.toJson(writer, value_.driveFolder)
        // instanceId is written under "instance".
        writer.name("instance")
        nullableStringAdapter.toJson(writer, value_.instanceId)
        // hasSecuredRepository is written under "securedRepository".
        writer.name("securedRepository")
        nullableBooleanAdapter.toJson(writer, value_.hasSecuredRepository)
        writer.name("instanceDetails")
        nullableApiInstanceDetailsAdapter.toJson(writer, value_.instanceDetails)
        writer.name("members")
        nullableListOfApiUserAdapter.toJson(writer, value_.members)
        writer.name("memberCount")
        nullableStringAdapter.toJson(writer, value_.memberCount)
        writer.name("privacy")
        nullableStringAdapter.toJson(writer, value_.privacy)
        writer.name("properties")
        nullableApiPropertiesAdapter.toJson(writer, value_.properties)
        writer.name("postStatuses")
        nullableListOfApiPostStatusAdapter.toJson(writer, value_._postStatuses)
        writer.name("postTypes")
        nullableListOfApiPostTypeAdapter.toJson(writer, value_._postTypes)
        // tagUuids is written under "tags", which is index 25 on the way in.
        writer.name("tags")
        nullableListOfStringAdapter.toJson(writer, value_.tagUuids)
        writer.name("tagsDetails")
        nullableListOfApiTagLegacyAdapter.toJson(writer, value_._tagsDetails)
        writer.name("thumbnail")
        nullableStringAdapter.toJson(writer, value_.thumbnail)
        writer.name("title")
        nullableLocalizedStringAdapter.toJson(writer, value_.title)
        writer.name("renderingType")
        nullableApiRenderingTypeAdapter.toJson(writer, value_.renderingType)
        // This closes the object opened above. Each beginObject must be paired with an endObject,
        // or the writer throws.
        writer.endObject()
    }

    /**
     * Identifies this adapter when it is printed.
     */
    override fun toString(): String = "GeneratedJsonAdapter(ApiCommunity)"
}
