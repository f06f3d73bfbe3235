package app.list

import java.util.Collections

/**
 * Returns a read-only view of a copy of this list, so later changes to the
 * original list are not seen through the result.
 */
public fun <T> List<T>.asUnmodifiableList(): List<T> =
  Collections.unmodifiableList(this.toList())
