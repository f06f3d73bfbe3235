/*
 * Holds what a file row displays and the action to run when it is tapped.
 */
package app.file

import app.text.ImageContent

class FileItem(
	val thumbnail: ImageContent,
	val name: String,
	val authorName: String,
	val date: String,
	val onClick: () -> Unit
)
