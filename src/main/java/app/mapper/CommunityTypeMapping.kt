/*
 * Maps API rendering types to RenderingType, giving null for UNKNOWN so callers must handle it.
 */
package app.mapper

import app.content13.RenderingType
import belririx.ApiRenderingType

fun ApiRenderingType.toCommunityType(): RenderingType? = when (this) {
    ApiRenderingType.COMMUNITY -> RenderingType.COMMUNITY
    ApiRenderingType.SPACE -> RenderingType.SPACE
    ApiRenderingType.UNKNOWN -> null
}
