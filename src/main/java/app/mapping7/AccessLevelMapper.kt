/*
 * Maps space visibility between the domain enum and the storage enum in both directions, each
 * constant to its same-named counterpart.
 */
package app.mapping7

import app.content13.Visibility
import storage.common.SpaceVisibility

/**
 * The when is an exhaustive expression, so a constant added to either enum stops compilation here
 * until it is mapped.
 */
internal fun Visibility.mapAccessLevel(): SpaceVisibility {
  return when (this) {
    Visibility.READ_ONLY -> SpaceVisibility.READ_ONLY
    Visibility.OPEN -> SpaceVisibility.OPEN
    Visibility.PRIVATE -> SpaceVisibility.PRIVATE
    Visibility.SECRET -> SpaceVisibility.SECRET
  }
}

internal fun SpaceVisibility.mapAccessLevelToDto(): Visibility {
  return when (this) {
    SpaceVisibility.READ_ONLY -> Visibility.READ_ONLY
    SpaceVisibility.OPEN -> Visibility.OPEN
    SpaceVisibility.PRIVATE -> Visibility.PRIVATE
    SpaceVisibility.SECRET -> Visibility.SECRET
  }
}
