/*
 * Returns each ContentKey's id as text. Comment and PlayVideo hold it directly, while the others
 * unwrap id.id.
 */
package app.helpers

import app.reaction.ContentKey

fun ContentKey.extractText(): String {
	return when (this) {
		is ContentKey.Article -> id.id
		is ContentKey.Comment -> id
		is ContentKey.Event -> id.id
		is ContentKey.Page -> id.id
		is ContentKey.Post -> id.id
		is ContentKey.PlayVideo -> id
	}
}
