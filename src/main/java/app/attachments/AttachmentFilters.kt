/*
 * Extension functions that split a CommentItem's attachments by whether isVideoItem holds for the
 * given languageProvider. filterFilesByLanguage keeps the matching files. excludeFilesByLanguage
 * keeps the rest, or returns none when areAllExcluded holds. combineFilesAndImages adds files
 * after images only in that all-excluded case.
 */
package app.attachments

import app.documentlist.areAllExcluded
import app.documentlist.isVideoItem
import app.documents3.LocalizedDocument
import app.helpers.LanguageProvider
import comment.CommentItem

/**
 * If files is null, the elvis yields an empty list instead of null.
 */
fun CommentItem.filterFilesByLanguage(
    languageProvider: LanguageProvider,
): List<LocalizedDocument.FileDocument> = files?.filter { it.isVideoItem(languageProvider) } ?: emptyList()

fun CommentItem.excludeFilesByLanguage(
    languageProvider: LanguageProvider,
): List<LocalizedDocument.FileDocument> =
    when {
        // This check runs first, so non-video files are dropped too whenever areAllExcluded holds.
        files.areAllExcluded(languageProvider) -> emptyList()

        else ->
            files.filterNot {
                it.isVideoItem(languageProvider)
            }
    }

fun CommentItem.combineFilesAndImages(
    languageProvider: LanguageProvider,
): List<LocalizedDocument.FileDocument> =
    when {
        // Images come first and files follow them. Otherwise files are left out entirely.
        files.areAllExcluded(languageProvider) -> images + files

        else -> images
    }
