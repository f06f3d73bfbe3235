/*
 * Maps a listing kind to its stored feed type.
 */
package app.mapping7

import app.listing.kind.ListingKind
import app.garrivio.DbFeedType as FeedType

internal fun ListingKind.mapFeedType(): FeedType {
  return when (this) {
      ListingKind.FEED -> FeedType.FEED
      ListingKind.POST -> FeedType.POST
      ListingKind.EVENT -> FeedType.EVENT
      ListingKind.ARTICLE -> FeedType.ARTICLE
      // POST_ALL is stored as POST, so the listing kind cannot be recovered from the feed type.
      ListingKind.POST_ALL -> FeedType.POST
  }
}
