package app.helpers

import app.reaction.ContentKey

/**
 * Returns the id of each content key as text, using the raw string where the id is not wrapped.
 */
fun ContentKey.extractText(): String {
	return when (this) {
		is ContentKey.Article -> id.value
		is ContentKey.Comment -> id
		is ContentKey.Event -> id.value
		is ContentKey.Page -> id.value
		is ContentKey.Post -> id.value
		is ContentKey.PlayVideo -> id
	}
}
