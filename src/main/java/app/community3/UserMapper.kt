/*
 * Maps a joined row's instance columns to a DbInstance, or null when the row has no instance id.
 */
package app.community3

import android.community.database.SelectWithPostShareById
import app.instance.DbInstance

internal fun SelectWithPostShareById.toNullableUserName(): DbInstance? {
    // A present id with a null name or slug throws.
    return if (instanceId == null) null
    else DbInstance(
        instanceId = instanceId!!,
        instanceName = instanceName ?: throw IllegalArgumentException("Required value was null."),
        instanceSlug = instanceSlug ?: throw IllegalArgumentException("Required value was null."),
    )
}
