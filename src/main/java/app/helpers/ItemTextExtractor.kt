/*
 * Returns the thumbnail URL of each JourneyItem subtype. For Article it calls compute on
 * thumbnailUrl when present, and null passes through.
 */
package app.helpers

import app.journey.JourneyItem

fun JourneyItem.extractText(): String? {
	return when (this) {
		is JourneyItem.Article -> thumbnailUrl?.compute()
		is JourneyItem.Community -> thumbnailUrl
		is JourneyItem.Content -> thumbnailUrl
		is JourneyItem.ExternalLink -> thumbnailUrl
		is JourneyItem.Video -> thumbnailUrl
		is JourneyItem.VideoPlaylist -> thumbnailUrl
	}
}
