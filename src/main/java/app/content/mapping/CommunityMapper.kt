/*
 * Maps community rows to ApiCommunity objects and back, with several columns holding JSON text.
 * cursorToCommunity decodes the tag details, post statuses, post types, rendering type and drive
 * folder columns only when they are non-null, so a null column becomes a null field.
 * communityToContentValues serializes those structures back to JSON strings and writes plain
 * values directly. Its upsert flag decides whether the permission and access-request flags are
 * included, so callers choose whether a write may overwrite them.
 */
package app.content.mapping

import android.content.ContentValues
import android.database.Cursor
import app.db.CursorReader
import app.db.putBoolean
import app.db.putPayload
import app.db.putStringItems
import app.db.fromJsonClass
import app.db.readBooleanOrNull
import app.db.readStringList
import app.db.fromJsonType
import app.db.toJsonType
import com.calvinor.android.http.model.ApiCommunity
import com.calvinor.android.http.model.ApiPost
import com.calvinor.android.http.model.ApiPostStatus
import com.calvinor.android.http.model.ApiPostType
import belririx.ApiRenderingType
import com.calvinor.android.http.model.ApiTagLegacy

/**
 * Each JSON column is read as a string first and passed to the decoder only when it is not null,
 * so the decoder never receives a null input.
 */
fun Cursor.cursorToCommunity(): ApiCommunity {
    val tagsDetailsJson = CursorReader.getString(this, "community_tags_details")
    val tagsDetails: List<ApiTagLegacy>? = if (tagsDetailsJson != null) {
        fromJsonType(tagsDetailsJson, ApiTagLegacy.TAG_LIST_TYPE)
    } else {
        null
    }

    val postStatusesJson = CursorReader.getString(this, "community_post_statuses")
    val postStatuses: List<ApiPostStatus>? = if (postStatusesJson != null) {
        fromJsonType(postStatusesJson, ApiPostStatus.POST_STATUS_LIST_TYPE)
    } else {
        null
    }

    val postTypesJson = CursorReader.getString(this, "community_post_types")
    val postTypes: List<ApiPostType>? = if (postTypesJson != null) {
        fromJsonType(postTypesJson, ApiPost.POST_TYPE_LIST_TYPE)
    } else {
        null
    }

    val privacy = CursorReader.getString(this, "community_privacy")

    val renderingTypesJson = CursorReader.getString(this, "community_rendering_types")
    // A stored rendering type is a single JSON object decoded to ApiRenderingType, not a list.
    val renderingType: ApiRenderingType? = if (renderingTypesJson != null) {
        fromJsonClass(renderingTypesJson, ApiRenderingType::class.java)
    } else {
        null
    }

    // When the rendering type column is null, the community defaults to ApiRenderingType.COMMUNITY
    // rather than carrying a null rendering type.
    return ApiCommunity(
        areNotificationsEnabled = readBooleanOrNull("community_are_notifications_enabled"),
        canContribute = readBooleanOrNull("community_can_contribute"),
        canFollow = readBooleanOrNull("community_can_follow"),
        canMarkRelevant = readBooleanOrNull("community_can_mark_relevant"),
        canPin = readBooleanOrNull("community_can_pin"),
        canReadDescription = readBooleanOrNull("community_can_read_description"),
        canReadPosts = readBooleanOrNull("community_can_read_posts"),
        canRequestAccess = readBooleanOrNull("community_can_request_access"),
        description = CursorReader.getLocalizedString(this, "community_description"),
        driveFolder = getDriveFolder("community_drive_folder"),
        _id = requireNotNull(CursorReader.getString(this, "community_id")),
        isFollowing = readBooleanOrNull("community_is_following"),
        isRequestAccessPending = readBooleanOrNull("community_is_request_access_pending"),
        tagUuids = readStringList("community_tag_uuids"),
        thumbnail = CursorReader.getString(this, "community_thumbnail"),
        title = CursorReader.getLocalizedString(this, "community_title"),
        url = CursorReader.getLocalizedString(this, "community_url"),
        instanceId = CursorReader.getString(this, "community_instance_id"),
        hasSecuredRepository = readBooleanOrNull("community_has_secured_repository"),
        privacy = privacy,
        _postStatuses = postStatuses,
        _postTypes = postTypes,
        _tagsDetails = tagsDetails,
        renderingType = renderingType ?: ApiRenderingType.COMMUNITY
    )
}

/**
 * getColumnIndex returns -1 when the cursor has no such column, so a query that omits the drive
 * folder column yields null instead of throwing. SQL NULL also yields null; any other value is
 * parsed as JSON into an ApiDriveFolder.
 */
fun Cursor.getDriveFolder(columnName: String): ApiCommunity.ApiDriveFolder? {
    val index = getColumnIndex(columnName)
    if (index >= 0 && !isNull(index)) {
        getString(index)?.let { blob ->
            return fromJsonClass(blob, ApiCommunity.ApiDriveFolder::class.java)
        }
    }

    return null
}

/**
 * With upsert false, the six permission and access flags are left out of the values. An SQLite
 * update built from these values then leaves those columns as they are, while an insert leaves
 * them at their column defaults.
 */
fun ApiCommunity.communityToContentValues(upsert: Boolean): ContentValues = ContentValues().apply {
    put("community_id", identifier)
    putBoolean("community_are_notifications_enabled", areNotificationsEnabled)
    putBoolean("community_can_mark_relevant", canMarkRelevant)
    putBoolean("community_can_pin", canPin)
    putPayload("community_description", description)
    // A null drive folder is written as an explicit null, which clears any folder stored before,
    // unlike a key that is simply left out.
    put("community_drive_folder", driveFolder?.let { toJsonType(it, ApiCommunity.ApiDriveFolder::class.java) })
    put("community_instance_id", instanceId)
    putBoolean("community_is_following", isFollowing)
    putStringItems("community_tag_uuids", tagUuids)
    // Uses the same list type token as cursorToCommunity, so the stored JSON decodes back to a
    // list of ApiTagLegacy.
    put("community_tags_details", _tagsDetails?.let { toJsonType(it, ApiTagLegacy.TAG_LIST_TYPE) })
    put("community_post_statuses", toJsonType(_postStatuses, ApiPostStatus.POST_STATUS_LIST_TYPE))
    put("community_post_types", toJsonType(_postTypes, ApiPost.POST_TYPE_LIST_TYPE))
    put("community_privacy", privacy)
    put("community_properties", properties?.let { toJsonType(it, ApiCommunity.ApiProperties::class.java) })
    put("community_thumbnail", thumbnail)
    putPayload("community_title", title)
    putPayload("community_url", url)
    put("community_has_secured_repository", hasSecuredRepository)

    // These flags are written only for upserts. Example: with upsert false, a stored canPin value
    // of true is replaced by the incoming one, but a stored canFollow value of true stays as it
    // is.
    if (upsert) {
        putBoolean("community_can_contribute", canContribute)
        putBoolean("community_can_follow", canFollow)
        putBoolean("community_can_read_description", canReadDescription)
        putBoolean("community_can_read_posts", canReadPosts)
        putBoolean("community_can_request_access", canRequestAccess)
        putBoolean("community_is_request_access_pending", isRequestAccessPending)
    }
}
