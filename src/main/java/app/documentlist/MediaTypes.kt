/*
 * Classifies file documents by their default file's MIME type and name, and decides whether every
 * document in a list is hidden. isHiddenOnLum counts a document as hidden when it has no default
 * file, or when its provider is LUM_DRIVE and that file is an image. areAllExcluded is true only
 * when every document is hidden, so an empty list gives true.
 */
package app.documentlist

import app.documents3.DocumentFile
import app.documents3.DriveProvider
import app.documents3.LocalizedDocument
import app.helpers.LanguageProvider

/**
 * Matched exactly and case-sensitively, so "image/PNG" or "image/webp" is not an image.
 */
private val imageMimeTypes = listOf("image/png", "image/jpeg", "image/gif")
private val videoMimeTypePrefixes = listOf("video/")
/**
 * Compared with ignoreCase, so "clip.mp4" matches ".MP4".
 */
private val videoExtensions = listOf(".MP4", ".MOV", ".WMV", ".AVI", ".MKV", ".WEBM")

private fun isImage(document: DocumentFile): Boolean =
    document.mimeType?.let { imageMimeTypes.contains(it) } == true

private fun isHiddenOnLum(
    document: LocalizedDocument.FileDocument,
    languageProvider: LanguageProvider
): Boolean =
    document.findDefaultDocumentFile(languageProvider).let {
        it == null || (document.provider == DriveProvider.LUM_DRIVE && isImage(it))
    }

fun List<LocalizedDocument.FileDocument>.areAllExcluded(
    languageProvider: LanguageProvider
): Boolean = all { isHiddenOnLum(it, languageProvider) }

// Matches the MIME type against the video prefixes, then the name against the video extensions, ignoring case.
private fun isVideo(document: DocumentFile): Boolean {
    val mimeType = document.mimeType
    val name = document.name
    return (mimeType != null && videoMimeTypePrefixes.any { mimeType.startsWith(it, ignoreCase = true) }) ||
        (name != null && videoExtensions.any { name.endsWith(it, ignoreCase = true) })
}

/**
 * False when no default file is found for the language.
 */
fun LocalizedDocument.FileDocument.isVideoItem(languageProvider: LanguageProvider) =
    findDefaultDocumentFile(languageProvider)?.let(::isVideo) == true
