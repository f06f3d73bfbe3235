package app.attachments

import app.documentlist.MediaTypes
import app.documents3.LocalizedDocument
import app.helpers.LanguageProvider
import comment.CommentItem

/**
 * Never returns null: a null files yields an empty list instead.
 */
fun CommentItem.filterFilesByLanguage(
    languageProvider: LanguageProvider,
): List<LocalizedDocument.FileDocument> = files?.filter { MediaTypes.isVideoItem(it, languageProvider) } ?: emptyList()

/**
 * When every file is excluded, the result is empty rather than the non-video remainder.
 */
fun CommentItem.excludeFilesByLanguage(
    languageProvider: LanguageProvider,
): List<LocalizedDocument.FileDocument> =
    when {
        MediaTypes.areAllExcluded(files, languageProvider) -> emptyList()

        else ->
            files.filterNot {
                MediaTypes.isVideoItem(it, languageProvider)
            }
    }

/**
 * The order is images first, then files. Files are included only when all of them are excluded;
 * otherwise the result is images alone.
 */
fun CommentItem.combineFilesAndImages(
    languageProvider: LanguageProvider,
): List<LocalizedDocument.FileDocument> =
    when {
        MediaTypes.areAllExcluded(files, languageProvider) -> images + files

        else -> images
    }
