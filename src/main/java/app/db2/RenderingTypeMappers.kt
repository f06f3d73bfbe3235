/*
 * Maps RenderingType to DbRenderingType and back; COMMUNITY and SPACE pair up, and any other
 * constant on either side maps to null.
 */
package app.db2

import com.calvinor.android.features.community.data.model.DbRenderingType
import app.content13.RenderingType

fun RenderingType.toDbRenderingType(): DbRenderingType? = when (this) {
    RenderingType.COMMUNITY -> DbRenderingType.COMMUNITY
    RenderingType.SPACE -> DbRenderingType.SPACE
    else -> null
}

fun DbRenderingType.toRenderingType(): RenderingType? = when (this) {
    DbRenderingType.COMMUNITY -> RenderingType.COMMUNITY
    DbRenderingType.SPACE -> RenderingType.SPACE
    else -> null
}
