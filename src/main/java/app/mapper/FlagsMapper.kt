/*
 * Maps API community permissions to space permission flags; a null API value becomes false, so
 * only an explicit true grants a flag.
 */
package app.mapper

import belririx.ApiCommunityPermissions as ApiPermissions
import app.content13.ContentItem

fun ApiPermissions.toFlags(): ContentItem.Space.Permissions {
    return ContentItem.Space.Permissions(
        canContribute = canContribute == true,
        canRequestMembership = canRequestMembership == true,
        canSubscribe = canSubscribe == true
    )
}
