/*
 * Does the same splits as the CommentItem filters, but for Item, and returns nullable lists. A
 * null files list goes through as null instead of becoming empty, so callers must handle null.
 */
package app.attachments

import app.documentlist.areAllExcluded
import app.documentlist.isVideoItem
import app.documents3.LocalizedDocument
import app.helpers.LanguageProvider
import comment.Item

fun Item.filterByLanguage(
    languageProvider: LanguageProvider,
): List<LocalizedDocument.FileDocument>? = files?.filter { it.isVideoItem(languageProvider) }

fun Item.excludeByLanguage(
    languageProvider: LanguageProvider,
): List<LocalizedDocument.FileDocument>? =
    when {
        // The == true test treats null files as not all-excluded, so the else branch runs and
        // returns null.
        files?.let { it.areAllExcluded(languageProvider) } == true -> emptyList()

        else ->
            files?.filterNot {
                it.isVideoItem(languageProvider)
            }
    }

fun Item.selectByLanguage(
    languageProvider: LanguageProvider,
): List<LocalizedDocument.FileDocument>? =
    when {
        // If images is null, files alone is returned. Otherwise files are appended after images.
        files?.let { it.areAllExcluded(languageProvider) } == true ->
            images?.plus(files) ?: files

        else -> images
    }
