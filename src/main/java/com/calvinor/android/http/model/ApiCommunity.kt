/*
 * Models a community as read from JSON with Moshi, where each nullable property is bound to a key
 * held in a private companion constant. Derived getters turn the nullable raw lists into non-null
 * lists and pick one identifier from three possible id keys. The companion builds two FieldSets, a
 * base set for list requests and an extended set for detail requests. The nested folder and
 * properties types store themselves in ContentValues as serialized values. A builder creates
 * instances in code and requires an id.
 */
package com.calvinor.android.http.model

import android.content.ContentValues
import com.calvinor.android.http.model.request.FieldSet
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.feed2.LocalizedString
import app.helpers.OwnerCrashReporter
import app.db.toJsonClass
import belririx.ApiRenderingType

/**
 * Every property defaults to null, so a key missing from the JSON leaves its property null.
 * Reading identifier later still needs at least one of _id, _uid or _uuid.
 */
@JsonClass(generateAdapter = true)
data class ApiCommunity(
    @Json(name = ApiCommunity.API_ID)
    val _id: String? = null,

    @Json(name = ApiCommunity.API_UID)
    val _uid: String? = null,

    @Json(name = ApiCommunity.API_UUID)
    val _uuid: String? = null,

    @Json(name = ApiCommunity.API_FOLLOWING)
    val isFollowing: Boolean? = null,

    @Json(name = ApiCommunity.API_IS_REQUEST_PENDING)
    val isRequestAccessPending: Boolean? = null,

    @Json(name = ApiCommunity.API_NOTIFICATIONS_ENABLED)
    val areNotificationsEnabled: Boolean? = null,

    @Json(name = ApiCommunity.API_CAN_CONTRIBUTE)
    val canContribute: Boolean? = null,

    @Json(name = ApiCommunity.API_CAN_FOLLOW)
    val canFollow: Boolean? = null,

    @Json(name = ApiCommunity.API_CAN_MARK_RELEVANT)
    val canMarkRelevant: Boolean? = null,

    @Json(name = ApiCommunity.API_CAN_PIN)
    val canPin: Boolean? = null,

    @Json(name = ApiCommunity.API_CAN_READ_DESCRIPTION)
    val canReadDescription: Boolean? = null,

    @Json(name = ApiCommunity.API_CAN_READ_POSTS)
    val canReadPosts: Boolean? = null,

    @Json(name = ApiCommunity.API_CAN_REQUEST_ACCESS)
    val canRequestAccess: Boolean? = null,

    @Json(name = ApiCommunity.API_COMMUNITY_URL)
    val url: LocalizedString? = null,

    @Json(name = ApiCommunity.API_DESCRIPTION)
    val description: LocalizedString? = null,

    @Json(name = ApiCommunity.API_DRIVE_FOLDER)
    val driveFolder: ApiDriveFolder? = null,

    @Json(name = ApiCommunity.API_INSTANCE)
    val instanceId: String? = null,

    @Json(name = ApiCommunity.API_SECURED_REPOSITORY)
    val hasSecuredRepository: Boolean? = null,

    @Json(name = ApiCommunity.API_INSTANCE_DETAILS)
    val instanceDetails: ApiInstanceDetails? = null,

    @Json(name = ApiCommunity.API_MEMBERS)
    val members: List<ApiUser>? = null,

    @Json(name = ApiCommunity.API_MEMBER_COUNT)
    val memberCount: String? = null,

    @Json(name = ApiCommunity.API_PRIVACY)
    val privacy: String? = null,

    @Json(name = ApiCommunity.API_PROPERTIES)
    val properties: ApiProperties? = null,

    @Json(name = ApiCommunity.API_POST_STATUSES)
    val _postStatuses: List<ApiPostStatus?>? = null,

    @Json(name = ApiCommunity.API_POST_TYPES)
    val _postTypes: List<ApiPostType?>? = null,

    @Json(name = ApiCommunity.API_TAGS)
    val tagUuids: List<String>? = null,

    @Json(name = ApiCommunity.API_TAGS_DETAILS)
    val _tagsDetails: List<ApiTagLegacy?>? = null,

    @Json(name = ApiCommunity.API_THUMBNAIL)
    val thumbnail: String? = null,

    @Json(name = ApiCommunity.API_TITLE)
    val title: LocalizedString? = null,

    @Json(name = ApiCommunity.API_RENDERING_TYPE)
    val renderingType: ApiRenderingType? = null
) {

    // Computed once from driveFolder at construction. Because it is declared in the body, it is
    // not part of equals, hashCode, toString or the copy parameters.
    private val driveFolderId: /* folderId */ String? = driveFolder?.folderId

    // Reports unexpected null elements, then drops them
    val postStatusList: List<ApiPostStatus>
        get() {
            // The check runs on every read of the getter, so each access logs again. Building the
            // message reads identifier, which throws instead of logging when all three ids are
            // null.
            if (_postStatuses != null && _postStatuses.contains(null)) {
                (IllegalStateException("ApiCommunity id:$identifier contains a null postStatuses element").let {
                    OwnerCrashReporter.logException(it)
                })
            }
            // A null list yields an empty list, and [a, null, b] yields [a, b].
            return _postStatuses?.filterNotNull() ?: listOf()
        }

    // Unlike postStatusList, this getter drops null elements without reporting them.
    val postTypeList: List<ApiPostType>
        get() = this._postTypes?.filterNotNull() ?: listOf()

    // Falls back in order _id, then _uid, then _uuid. With _id null and _uid "u1" the result is
    // "u1". If all three are null, requireNotNull throws IllegalArgumentException.
    val identifier: String
        get() = requireNotNull(this._id ?: this._uid ?: this._uuid)

    // Details of the tags referenced by tagUuids, without null elements
    fun getTagsForUuids(): List<ApiTagLegacy> {
        // A null or empty list on either side returns an empty list, and nothing is reported in
        // that case.
        return if (this.tagUuids.isNullOrEmpty() || this._tagsDetails.isNullOrEmpty()) {
            listOf()
        } else {
            // This check is only reached when tagUuids is non-empty. Nulls in _tagsDetails are not
            // reported when tagUuids is empty.
            if (_tagsDetails.contains(null)) {
                (IllegalStateException("ApiCommunity id:$identifier contains a null postTags element").let {
                    OwnerCrashReporter.logException(it)
                })
            }
            // The result keeps the order and any duplicates of _tagsDetails, not of tagUuids. With
            // tagUuids [t1, t3] and details [t1, t2, null, t3], the null is logged and [t1, t3] is
            // returned. Each contains call scans tagUuids in full.
            _tagsDetails
                .filterNotNull()
                .filter { tagUuids.contains(it.uuid) }
        }
    }

    @JsonClass(generateAdapter = true)
    data class ApiDriveFolder(
        @Json(name = ApiCommunity.ApiDriveFolder.API_FOLDER_ID)
        val folderId: String?,

        @Json(name = ApiCommunity.ApiDriveFolder.API_SOURCE)
        val source: ApiDocumentProviderType?,

        @Json(name = ApiCommunity.ApiDriveFolder.API_WEB_URL)
        val webUrl: String?
    ) {

        companion object {

            private const val API_FOLDER_ID = "folderId"
            private const val API_SOURCE = "source"
            private const val API_WEB_URL = "webUrl"

            /**
             * Nested under the driveFolder key by ApiCommunity's own field set.
             */
            val FIELDS: FieldSet = FieldSet.newBuilder()
                .addField(API_FOLDER_ID)
                .addField(API_SOURCE)
                .addField(API_WEB_URL)
                .build()

            fun putInContentValues(
                values: ContentValues,
                key: String,
                apiDriveFolder: ApiDriveFolder?
            ) {
                // When the folder is null, the key is still written with a null value rather than
                // left out.
                values.put(key, apiDriveFolder?.let { toJsonClass(it, ApiDriveFolder::class.java) })
            }
        }
    }

    // This type has no @Json name, so its JSON key is the property name hasDashboard.
    @JsonClass(generateAdapter = true)
    data class ApiProperties(
        val hasDashboard: Boolean?
    ) {
        companion object {

            fun putInContentValues(
                values: ContentValues,
                key: String,
                properties: ApiProperties?
            ) {
                // Same pattern as ApiDriveFolder: a null properties value writes a null value
                // under key.
                values.put(
                    key,
                    properties?.let { toJsonClass(it, ApiProperties::class.java) }
                )
            }
        }
    }

    companion object {

        /**
         * These constants are private, yet the constructor annotations and the field sets both
         * depend on them.
         */
        private const val API_CAN_CONTRIBUTE = "canContribute"
        private const val API_CAN_FOLLOW = "canFollow"
        private const val API_CAN_MARK_RELEVANT = "canMarkRelevant"
        private const val API_CAN_PIN = "canPin"
        private const val API_CAN_READ_DESCRIPTION = "canReadDescription"
        private const val API_CAN_READ_POSTS = "canReadPosts"
        private const val API_CAN_REQUEST_ACCESS = "canRequestAccess"
        /**
         * The JSON key differs from the property name and feeds the url property.
         */
        private const val API_COMMUNITY_URL = "canonicalUrl"
        private const val API_DESCRIPTION = "description"
        private const val API_DRIVE_FOLDER = "driveFolder"
        private const val API_FOLLOWING = "following"
        private const val API_ID = "id"
        private const val API_INSTANCE = "instance"
        private const val API_INSTANCE_DETAILS = "instanceDetails"
        private const val API_IS_REQUEST_PENDING = "isRequestPending"
        private const val API_MEMBERS = "members"
        private const val API_MEMBER_COUNT = "memberCount"
        private const val API_NOTIFICATIONS_ENABLED = "notificationsEnabled"
        private const val API_POST_STATUSES = "postStatuses"
        private const val API_POST_TYPES = "postTypes"
        private const val API_PRIVACY = "privacy"
        private const val API_PROPERTIES = "properties"
        private const val API_RENDERING_TYPE = "renderingType"
        private const val API_SECURED_REPOSITORY = "securedRepository"
        private const val API_TAGS = "tags"
        private const val API_TAGS_DETAILS = "tagsDetails"
        private const val API_THUMBNAIL = "thumbnail"
        private const val API_TITLE = "title"
        private const val API_UID = "uid"
        private const val API_UUID = "uuid"

        /**
         * This field and LIST_CONTENT_FIELDS have no initializer and are assigned in the init
         * block. That block runs in source order after FIELDS is initialized, so moving it above
         * FIELDS would read FIELDS before it is set.
         */
        val DETAILS_CONTENT_FIELDS: FieldSet

        val LIST_CONTENT_FIELDS: FieldSet

        /**
         * Base fields requested for both lists and details. postStatuses, tagsDetails and
         * driveFolder are requested with nested sub-fields, while postTypes and properties are
         * requested as plain fields. instanceDetails, members and memberCount are not requested
         * here.
         */
        private val FIELDS: FieldSet = FieldSet.newBuilder()
            .addField(API_ID)
            .addField(API_UID)
            .addField(API_UUID)
            .addField(API_CAN_MARK_RELEVANT)
            .addField(API_CAN_PIN)
            .addField(API_COMMUNITY_URL)
            .addField(API_DESCRIPTION)
            .addNested(API_DRIVE_FOLDER, ApiDriveFolder.FIELDS)
            .addField(API_FOLLOWING)
            .addField(API_INSTANCE)
            .addField(API_NOTIFICATIONS_ENABLED)
            .addNested(API_POST_STATUSES, ApiPostStatus.FIELDS)
            .addField(API_POST_TYPES)
            .addField(API_PRIVACY)
            .addField(API_PROPERTIES)
            .addField(API_TAGS)
            .addNested(API_TAGS_DETAILS, ApiTagLegacy.FIELDS)
            .addField(API_THUMBNAIL)
            .addField(API_TITLE)
            .addField(API_RENDERING_TYPE)
            .addField(API_SECURED_REPOSITORY)
            .build()

        init {
            LIST_CONTENT_FIELDS = FIELDS
            // Details add only the six permission and pending-request flags on top of the list
            // fields.
            DETAILS_CONTENT_FIELDS = LIST_CONTENT_FIELDS.toBuilder()
                .addField(API_CAN_CONTRIBUTE)
                .addField(API_CAN_FOLLOW)
                .addField(API_CAN_READ_DESCRIPTION)
                .addField(API_CAN_READ_POSTS)
                .addField(API_CAN_REQUEST_ACCESS)
                .addField(API_IS_REQUEST_PENDING)
                .build()
        }

        fun newBuilder(): ApiCommunityBuilder {
            return ApiCommunityBuilder()
        }
    }

    // Only id, instanceId, postTypes, thumbnail and title have setters. The remaining builder
    // fields keep their null defaults.
    class ApiCommunityBuilder {

        private var areNotificationsEnabled: Boolean? = null
        private var canContribute: Boolean? = null
        private var canFollow: Boolean? = null
        private var canMarkRelevant: Boolean? = null
        private var canReadDescription: Boolean? = null
        private var canReadPosts: Boolean? = null
        private var canRequestAccess: Boolean? = null
        private var driveFolder: ApiCommunity.ApiDriveFolder? = null
        private var hasSecuredRepository: Boolean? = null
        private var postStatuses: List<ApiPostStatus>? = null
        private var description: LocalizedString? = null
        private var id: String? = null
        private var instanceId: String? = null
        private var isFollowing: Boolean? = null
        private var isRequestAccessPending: Boolean? = null
        private var postTypes: List<ApiPostType>? = null
        private var privacy: String? = null
        private var renderingType: ApiRenderingType? = null
        private var tagUuids: List<String>? = null
        private var tagsDetails: List<ApiTagLegacy>? = null
        private var thumbnail: String? = null
        private var title: LocalizedString? = null
        private var url: LocalizedString? = null

        /**
         * Throws IllegalArgumentException if setId was never called. renderingType becomes UNKNOWN
         * here, whereas a JSON instance missing that key keeps null. canPin, _uid, _uuid, members,
         * memberCount, properties and instanceDetails are not passed, so they stay null.
         */
        fun build(): ApiCommunity = ApiCommunity(
            _id = requireNotNull(id),
            isFollowing = isFollowing,
            areNotificationsEnabled = areNotificationsEnabled,
            canContribute = canContribute,
            canFollow = canFollow,
            canMarkRelevant = canMarkRelevant,
            canReadDescription = canReadDescription,
            canReadPosts = canReadPosts,
            canRequestAccess = canRequestAccess,
            url = url,
            description = description,
            driveFolder = driveFolder,
            instanceId = instanceId,
            hasSecuredRepository = hasSecuredRepository,
            isRequestAccessPending = isRequestAccessPending,
            privacy = privacy,
            _postStatuses = postStatuses,
            _postTypes = postTypes,
            tagUuids = tagUuids,
            _tagsDetails = tagsDetails,
            thumbnail = thumbnail,
            title = title,
            renderingType = renderingType ?: ApiRenderingType.UNKNOWN
        )

        /**
         * Takes a non-null id, which is what lets build pass its requireNotNull check.
         */
        fun setId(id: String): ApiCommunityBuilder =
            apply { this.id = id }

        fun setInstanceId(instanceId: String?): ApiCommunityBuilder =
            apply { this.instanceId = instanceId }

        /**
         * The list is stored as given and becomes _postTypes. The null filtering in postTypeList
         * applies to built instances too.
         */
        fun setPostTypes(postTypes: List<ApiPostType>?): ApiCommunityBuilder =
            apply { this.postTypes = postTypes }

        fun setThumbnail(thumbnail: String?): ApiCommunityBuilder =
            apply { this.thumbnail = thumbnail }

        fun setTitle(title: LocalizedString?): ApiCommunityBuilder =
            apply { this.title = title }
    }

}
