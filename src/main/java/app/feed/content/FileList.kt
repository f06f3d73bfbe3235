/*
 * Pairs an untyped list of files with an optional textMoreFile label.
 */
package app.feed.content

import app.text.ResourceOrString

data class FileList(
  val files: List<*>,
  val textMoreFile: ResourceOrString?,
)
