/*
 * Computes, for each kind of content block, how many items its widget shows now, the most it can
 * show, and whether its list reaches a full page. List blocks are capped at five items, and
 * query-driven lists use a smaller cap when their maxNumber is set. Gallery, iframe, play and
 * video blocks count as 0 or 1 depending on isEmpty with the given language provider. The three
 * functions share no state.
 */
package app.content.model

import app.helpers.LanguageProvider
import kotlin.math.min

fun ContentBlock.countDisplayed(languageProvider: LanguageProvider): Int = when (this) {
    is ContentBlock.ContentList -> {
        // The cap depends only on the selection: a Query with maxNumber 3 gives 3, with 8 or null
        // gives 5, and a Pick gives 5.
        val max = when (val mode = this.mode) {
            is ContentSelection.Query -> {
                if (mode.maxNumber != null) {
                    min(mode.maxNumber, 5)
                } else {
                    5
                }
            }
            else -> 5
        }
        // With 7 loaded contents and cap 3 the result is 3; with 2 loaded it is 2.
        min(this.contentList.size, max)
    }
    is ContentBlock.FileList -> min(this.documentList.size, 5)
    is ContentBlock.ImageGallery -> if (this.isEmpty(languageProvider)) 0 else 1
    is ContentBlock.LinkList -> min(this.links.size, 5)
    is ContentBlock.UserList -> {
        // Same capping as for contents, using the feed query's maxNumber.
        val max = when (val mode = this.listMode) {
            is ListQuery.FeedQuery -> {
                if (mode.maxNumber != null) {
                    min(mode.maxNumber, 5)
                } else {
                    5
                }
            }
            else -> 5
        }
        min(this.users.size, max)
    }
    is ContentBlock.Iframe -> if (this.isEmpty(languageProvider)) 0 else 1
    is ContentBlock.Play -> if (this.isEmpty(languageProvider)) 0 else 1
    is ContentBlock.Video -> if (this.isEmpty(languageProvider)) 0 else 1
    is ContentBlock.MandatoryRead -> 1
}

/**
 * Works from configuration rather than loaded items. A Pick counts chunks of 50 ids, so 120 ids
 * give 3 chunks, hence 3. LinkList throws IllegalStateException via error.
 */
fun ContentBlock.maxDisplayed(): Int = when (this) {
    is ContentBlock.ContentList -> when (val mode = this.mode) {
        is ContentSelection.Pick -> min(mode.chunkedContentIds.size, 5)
        is ContentSelection.Query -> when (val maxNumber = mode.maxNumber) {
            null -> 5
            else -> min(maxNumber, 5)
        }
    }
    is ContentBlock.FileList -> 5
    is ContentBlock.ImageGallery -> 1
    is ContentBlock.LinkList -> error("Widget.LinkList size is always known")
    is ContentBlock.UserList -> when (val listQuery = this.listMode) {
        is ListQuery.PickUsers -> min(listQuery.chunkedUserIds.size, 5)
        is ListQuery.FeedQuery -> when (val maxNumber = listQuery.maxNumber) {
            null -> 5
            else -> min(maxNumber, 5)
        }
    }
    is ContentBlock.Iframe -> 1
    is ContentBlock.Play -> 1
    is ContentBlock.Video -> 1
    is ContentBlock.MandatoryRead -> 1
}

/**
 * Picks compare the chunk count with > 5, while queries compare loaded items with >= cap; for
 * example, maxNumber 2 with 2 loaded users gives true.
 */
public fun ContentBlock.hasFullPage(): Boolean = when (this) {
    is ContentBlock.ContentList -> when (val mode = this.mode) {
        is ContentSelection.Pick -> mode.chunkedContentIds.size > 5
        is ContentSelection.Query -> when (val maxNumberLimit = mode.maxNumber) {
            null -> this.contentList.size >= 5
            else -> this.contentList.size >= min(maxNumberLimit, 5)
        }
    }
    is ContentBlock.FileList -> this.documentList.size >= 5
    is ContentBlock.ImageGallery -> false
    is ContentBlock.LinkList -> this.links.size > 5
    is ContentBlock.UserList -> when (val mode = this.listMode) {
        is ListQuery.PickUsers -> mode.chunkedUserIds.size > 5
        is ListQuery.FeedQuery -> when (val maxNumberLimit = mode.maxNumber) {
            null -> this.users.size >= 5
            else -> this.users.size >= min(maxNumberLimit, 5)
        }
    }
    is ContentBlock.Iframe -> false
    is ContentBlock.Play -> false
    is ContentBlock.Video -> false
    is ContentBlock.MandatoryRead -> false
}
