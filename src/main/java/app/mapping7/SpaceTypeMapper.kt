/*
 * Maps a space's rendering type, COMMUNITY or SPACE, between the domain and storage enums in both
 * directions.
 */
package app.mapping7

import app.content13.RenderingType
import storage.common.DbRenderingType as DbRenderingType2

internal fun RenderingType.mapSpaceType(): DbRenderingType2 {
  return when (this) {
    RenderingType.COMMUNITY -> DbRenderingType2.COMMUNITY

    RenderingType.SPACE -> DbRenderingType2.SPACE
  }
}

/**
 * Inverse of mapSpaceType, so each constant round-trips unchanged.
 */
internal fun DbRenderingType2.mapSpaceTypeToDomain(): RenderingType {
  return when (this) {
    DbRenderingType2.COMMUNITY -> RenderingType.COMMUNITY
    DbRenderingType2.SPACE -> RenderingType.SPACE
  }
}
