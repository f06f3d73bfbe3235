/*
 * Holds one measured child for a wrap layout: its Placeable, which can be swapped in place, plus
 * its fixed offset and grid index.
 */
package app.feed.content

import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.IntOffset

data class WrapLayoutCell(
  var placeable: Placeable,
  val position: IntOffset,
  val gridIndex: IntOffset,
)
