/*
 * Maps a thumbnail's subtype to its stored display type; the wrapped value is not read.
 */
package app.mapping7

import app.content13.Thumbnail
import app.garrivio.DbDisplayType

internal fun Thumbnail.mapImageSize(): DbDisplayType {
  return when (this) {
    is Thumbnail.Small -> DbDisplayType.SMALL
    is Thumbnail.Cover -> DbDisplayType.COVER
  }
}
