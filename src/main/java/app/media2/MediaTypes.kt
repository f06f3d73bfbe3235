/*
 * Classifies files by MIME type. toMediaType splits a MimeType into its type and subtype and maps
 * each known pair to a FileKind that carries a downloadable flag and a file extension. toCategory
 * then collapses each FileKind subtype into a FileCategory, and MediaTypes.fromFile is an object
 * entry point to the same mapping. Matching uses exact, case-sensitive string comparison, so
 * unlisted or differently cased values fall back to a null extension or to PlainFileKind.
 */
package app.media2

import app.documents3.FileKind
import app.documents3.FileKind.ArchiveKind
import app.documents3.FileKind.AudioKind
import app.documents3.FileKind.DrawingKind
import app.documents3.FileKind.ExcelKind
import app.documents3.FileKind.ImageKind
import app.documents3.FileKind.PdfKind
import app.documents3.FileKind.PlainFileKind
import app.documents3.FileKind.PowerPointKind
import app.documents3.FileKind.PresentationKind
import app.documents3.FileKind.SheetKind
import app.documents3.FileKind.SlideKind
import app.documents3.FileKind.TextDocumentKind
import app.documents3.FileKind.VideoKind
import app.documents3.FileKind.WordKind
import app.documents3.MimeType
import app.files.FileCategory

/**
 * This when has no else branch, so it is exhaustive over FileKind. A new kind needs its own
 * category branch here, or the file stops compiling.
 */
fun FileKind.toCategory(): FileCategory =
    when (this) {
        is ArchiveKind -> FileCategory.ARCHIVE
        is AudioKind -> FileCategory.AUDIO
        is DrawingKind -> FileCategory.DRAWING
        is ExcelKind -> FileCategory.EXCEL
        is ImageKind -> FileCategory.IMAGE
        is PdfKind -> FileCategory.PDF
        is PlainFileKind -> FileCategory.FILE
        is PowerPointKind -> FileCategory.POWERPOINT
        is PresentationKind -> FileCategory.PRESENTATION
        is SheetKind -> FileCategory.SHEET
        is SlideKind -> FileCategory.SLIDE
        is TextDocumentKind -> FileCategory.DOCUMENT
        is VideoKind -> FileCategory.VIDEO
        is WordKind -> FileCategory.WORD
    }

/** The kind of a file of the given MIME type, as the upload, event and media mappers read it. */
object MediaTypes {
    fun fromFile(mimeType: MimeType): FileKind = mimeType.toMediaType()
}

/**
 * Example: image/jpeg becomes ImageKind(true, "jpg") and then FileCategory.IMAGE. text/plain has
 * no branch, so it becomes PlainFileKind(true, null) and then FileCategory.FILE.
 */
fun MimeType.toMediaType(): FileKind =
    (type to subtype).toMediaType()

/**
 * Positional arguments are (isDownloadable, extension). Audio, image and video are always
 * downloadable but get an extension only for listed subtypes: audio/mp4 gives "mp4a", while
 * audio/aac gives null. Under application, archive, office, PDF and rich-text subtypes are
 * downloadable with a fixed extension; both rar subtypes give "rar". The vnd.google-apps subtypes
 * are not downloadable and have no extension. Any other application subtype, and any other
 * top-level type, becomes PlainFileKind(true, null).
 */
private fun Pair<String, String>.toMediaType(): FileKind =
    when (first) {
        "audio" -> AudioKind(
            isDownloadable = true,
            extension = when (second) {
                "3gpp" -> "3gp"
                "3gpp2" -> "3g2"
                "flac" -> "flac"
                "mp4" -> "mp4a"
                "mpeg" -> "mp3"
                "ogg" -> "ogg"
                "wav" -> "wav"
                "webm" -> "weba"
                "x-aac" -> "aac"
                else -> null
            },
        )

        "image" -> ImageKind(
            isDownloadable = true,
            extension = when (second) {
                "avif" -> "avif"
                "gif" -> "gif"
                "heic" -> "heic"
                "heif" -> "heif"
                "jpeg" -> "jpg"
                "pjpeg" -> "pjpg"
                "png" -> "png"
                "svg+xml" -> "svg"
                "tiff" -> "tif"
                "webp" -> "webp"
                "x-png" -> "png"
                else -> null
            },
        )

        "video" -> VideoKind(
            isDownloadable = true,
            extension = when (second) {
                "3gpp" -> "3gp"
                "3gpp2" -> "3g2"
                "h263" -> "h263"
                "h264" -> "h264"
                "mp4" -> "mp4"
                "mpeg" -> "mpeg"
                "ogg" -> "ogv"
                "quicktime" -> "mov"
                "webm" -> "webm"
                "x-matroska" -> "mkv"
                "x-ms-wmv" -> "wmv"
                "x-msvideo" -> "avi"
                else -> null
            },
        )

        "application" -> when (second) {
            "x-rar-compressed", "x-rar" -> ArchiveKind(true, "rar")
            "zip" -> ArchiveKind(true, "zip")
            "java-archive" -> ArchiveKind(true, "jar")

            "vnd.google-apps.audio" -> AudioKind(false, null)
            "vnd.google-apps.photo" -> ImageKind(false, null)
            "vnd.google-apps.video" -> VideoKind(false, null)
            "vnd.google-apps.drawing" -> DrawingKind(false, null)
            "vnd.google-apps.spreadsheet" -> SheetKind(false, null)
            "vnd.google-apps.presentation" -> SlideKind(false, null)
            "vnd.google-apps.document" -> TextDocumentKind(false, null)

            "msword" -> WordKind(true, "doc")
            "vnd.openxmlformats-officedocument.wordprocessingml.document" -> WordKind(true, "docx")
            "vnd.ms-word.template.macroenabled.12" -> WordKind(true, "dotm")
            "vnd.openxmlformats-officedocument.wordprocessingml.template" -> WordKind(true, "dotx")
            "vnd.ms-word.document.macroenabled.12" -> WordKind(true, "docm")

            "vnd.ms-excel" -> ExcelKind(true, "xls")
            "vnd.openxmlformats-officedocument.spreadsheetml.sheet" -> ExcelKind(true, "xlsx")
            "vnd.oasis.opendocument.spreadsheet" -> ExcelKind(true, "ods")
            "vnd.ms-excel.sheet.binary.macroenabled.12" -> ExcelKind(true, "xlsb")
            "vnd.ms-excel.sheet.macroenabled.12" -> ExcelKind(true, "xlsm")
            "vnd.openxmlformats-officedocument.spreadsheetml.template" -> ExcelKind(true, "xltx")
            "vnd.ms-excel.template.macroenabled.12" -> ExcelKind(true, "xltm")
            "vnd.ms-excel.addin.macroenabled.12" -> ExcelKind(true, "xlam")

            "vnd.oasis.opendocument.presentation" -> PresentationKind(true, "odp")

            "vnd.ms-powerpoint" -> PowerPointKind(true, "ppt")
            "vnd.ms-powerpoint.addin.macroenabled.12" -> PowerPointKind(true, "ppam")
            "vnd.openxmlformats-officedocument.presentationml.slideshow" -> PowerPointKind(true, "ppsx")
            "vnd.ms-powerpoint.slideshow.macroenabled.12" -> PowerPointKind(true, "ppsm")
            "vnd.openxmlformats-officedocument.presentationml.presentation" -> PowerPointKind(true, "pptx")
            "vnd.ms-powerpoint.presentation.macroenabled.12" -> PowerPointKind(true, "pptm")
            "vnd.openxmlformats-officedocument.presentationml.template" -> PowerPointKind(true, "potx")
            "vnd.ms-powerpoint.template.macroenabled.12" -> PowerPointKind(true, "potm")

            "pdf" -> PdfKind(true, "pdf")
            "rtf" -> TextDocumentKind(true, "rtf")
            "vnd.oasis.opendocument.text" -> TextDocumentKind(true, "odt")

            else -> PlainFileKind(true, null)
        }

        else -> PlainFileKind(true, null)
    }
