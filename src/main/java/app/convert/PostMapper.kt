package app.convert

import app.content13.Share
import storage.common.OpShare

// ---------------- Post wrapper (storage <-> content) ----------------

fun Share.toOpPost(): OpShare =
    OpShare(
        canPin = this.canPin,
        canDelete = this.canUnShare,
        // note: the share model calls it canUnShare
        isPinned = this.isPinned,
        sharedAt = this.sharedAt,
        sharedBy = this.sharedBy.toEntity(),
        sharedTo = this.sharedTo.toSite(),
        author = this.site.toOpAuthor(),
    )

/**
 * Keeps list order and size, one OpShare per Share.
 */
fun List<Share>.toOpPosts(): List<OpShare> = this.map { it.toOpPost() }

/**
 * canDelete goes back into canUnShare, mirroring toOpPost, so the flag survives a round trip.
 */
fun OpShare.toZhPost(): Share =
    Share(
        canPin = this.canPin,
        canUnShare = this.canDelete,
        // bridge name mismatch
        isPinned = this.isPinned,
        sharedAt = this.sharedAt,
        sharedBy = this.sharedBy.fromEntity(),
        sharedTo = this.sharedTo.toSiteDto(),
        site = this.author.toZhAuthor(),
    )

/**
 * Keeps list order and size, one Share per OpShare.
 */
fun List<OpShare>.toZhPosts(): List<Share> = this.map { it.toZhPost() }
