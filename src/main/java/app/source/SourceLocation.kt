/*
 * Value type for a source position; equality compares all five fields.
 */
package app.source

data class SourceLocation(
  val lineNumber: Int,
  val offset: Int,
  val length: Int,
  val sourceFile: String?,
  val packageHash: Int
)
