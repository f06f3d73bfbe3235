/*
 * Converts two API community shapes into ContentParent values, returning null whenever a required
 * field is absent so callers can drop the item. The reference path reports a missing id to the
 * registered log monitor before giving up. A missing name or slug there, and every failure in the
 * Community2 path, returns null without a report. The Community2 path picks Community or Space
 * from the rendering type and keeps the thumbnail, which the reference path has no source for.
 */
package app.mapper

import app.content13.ContentParent
import app.content13.CommunityId
import app.content13.SpaceId
import app.logging2.ErrorCategory
import app.logging2.ErrorSeverity
import app.logging2.Log2
import app.logging2.LogMonitorRegistry
import app.mapping3.toSessionInfo
import belririx.ApiRenderingType
import belririx.Community2
import event.model.CommunityReference

fun CommunityReference.toLinkPost(): ContentParent.Community? {
    // The monitor is optional: when LogMonitorRegistry.monitor is null the report is skipped, but
    // null is still returned.
    val parentId = this.id ?: run {
        Log2(
            message = "Mandatory Field Error",
            severity = ErrorSeverity.ERROR,
            category = ErrorCategory.API,
            metadata = mapOf(
                "objectId" to null,
                "className" to CommunityReference::class.simpleName,
                "errorType" to "MissingMandatoryField",
                "missingField" to "id"
            )
        ).let { LogMonitorRegistry.monitor?.report(it) }
        return null
    }
    // Name and slug are unwrapped through toSessionInfo and its value, and a null at either step
    // drops the whole community.
    val name = this.name?.toSessionInfo()?.value ?: return null
    val slug = this.slug?.toSessionInfo()?.value ?: return null
    // Thumbnail and visibility are always null for communities built from a reference.
    return ContentParent.Community(CommunityId(parentId), name, slug, null, null)
}

fun Community2.toPost(): ContentParent? {
    val name = this.name ?: return null
    val slug = this.slug ?: return null

    // Both a null and an UNKNOWN rendering type yield null, so only COMMUNITY and SPACE produce a
    // parent. The id is checked inside each of those branches, so it is only looked at once the
    // type is known.
    return when (this.renderingType) {
        null -> null
        ApiRenderingType.COMMUNITY -> {
            val id = this.id ?: return null
            ContentParent.Community(
                id = CommunityId(id),
                name = name,
                slug = slug,
                thumbnail = this.thumbnail,
                visibility = null
            )
        }
        ApiRenderingType.SPACE -> {
            val id = this.id ?: return null
            ContentParent.Space(
                id = SpaceId(id),
                name = name,
                slug = slug,
                thumbnail = this.thumbnail,
                visibility = null
            )
        }
        ApiRenderingType.UNKNOWN ->  null
    }
}
