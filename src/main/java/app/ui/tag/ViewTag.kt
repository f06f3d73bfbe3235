/*
 * Pairs any entity with an optional label and click callback.
 */
package app.ui.tag

import app.core.fn.Next

data class ViewTag(
  val entity: Any?,
  val label: String?,
  val clickListener: Next<Any?>? = null
)
