package app.convert

import app.content13.Share
import storage.common.DbShare

// ---------------- Post wrapper (storage <-> content) ----------------

fun Share.toOpPost(): DbShare =
    DbShare(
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
 * Keeps list order and size, one DbShare per Share.
 */
fun List<Share>.toOpPosts(): List<DbShare> = this.map { it.toOpPost() }

/**
 * canDelete goes back into canUnShare, mirroring toOpPost, so the flag survives a round trip.
 */
fun DbShare.toZhPost(): Share =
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
 * Keeps list order and size, one Share per DbShare.
 */
fun List<DbShare>.toZhPosts(): List<Share> = this.map { it.toZhPost() }
