/*
 * Maps a parsed MIME type to a FileType by matching its type string and then its subtype string.
 * The outer match picks the family from the type ("application", "image", "audio" or "video"). The
 * inner match picks the exact variant and an extension. Every result takes a Boolean and a
 * nullable extension. The Boolean is false and the extension null only for the vnd.google-apps
 * subtypes; every other result passes true.
 */
package app.filetype

import app.content13.FileType
import app.content13.MimeType

/**
 * Matching is exact and case-sensitive string equality, so "image/JPEG" does not hit "jpeg" and
 * falls to the image fallback. Unknown subtypes keep their family: an unknown image or video gives
 * Image or Video with a null extension. Unknown application subtypes and unknown top-level types
 * both give File2(true, null).
 */
fun MimeType.fromMimeType() : FileType {
   // The top-level type decides the family before the subtype is looked at, which lets one subtype
   // string mean different things. For example, "3gpp" under audio gives Audio(true, "3gp"), while
   // under video it gives Video(true, "3gp").
   return when (this.type) {
        "application" -> {
            // Several subtypes share one extension: "x-rar" and "x-rar-compressed" both give
            // "rar". The vnd.google-apps subtypes map to their own variants (Document, Drawing,
            // Sheet, Slide) or to media families (photo to Image, audio to Audio, video to Video),
            // never to the Excel, PowerPoint or Word variants. Office and OpenDocument formats map
            // to Excel, PowerPoint, Word, Document or Presentation by their exact subtype.
            when(this.subtype) {
                "java-archive" -> return FileType.Archive(true, "jar")
                "x-rar-compressed" -> return FileType.Archive(true, "rar")
                "x-rar" -> return FileType.Archive(true, "rar")
                "zip" -> return FileType.Archive(true, "zip")
                "vnd.google-apps.document" -> return FileType.Document(false, null)
                "rtf" -> return FileType.Document(true, "rtf")
                "vnd.oasis.opendocument.text" -> return FileType.Document(true, "odt")
                "vnd.google-apps.drawing" -> return FileType.Drawing(false, null)
                "vnd.google-apps.audio" -> return FileType.Audio(false, null)
                "vnd.google-apps.photo" -> return FileType.Image(false, null)
                "vnd.google-apps.video" -> return FileType.Video(false, null)
                "vnd.google-apps.presentation" -> return FileType.Slide(false, null)
                "vnd.openxmlformats-officedocument.spreadsheetml.template" -> return FileType.Excel(true, "xltx")
                "vnd.oasis.opendocument.spreadsheet" -> return FileType.Excel(true, "ods")
                "vnd.ms-excel" -> return FileType.Excel(true, "xls")
                "vnd.ms-excel.addin.macroenabled.12" -> return FileType.Excel(true, "xlam")
                "vnd.ms-excel.sheet.macroenabled.12" -> return FileType.Excel(true, "xlsm")
                "vnd.ms-excel.template.macroenabled.12" -> return FileType.Excel(true, "xltm")
                "vnd.ms-excel.sheet.binary.macroenabled.12" -> return FileType.Excel(true, "xlsb")
                "vnd.google-apps.spreadsheet" -> return FileType.Sheet(false, null)
                "vnd.openxmlformats-officedocument.spreadsheetml.sheet" -> return FileType.Excel(true, "xlsx")
                "pdf" -> return FileType.Pdf(true, "pdf")
                "vnd.oasis.opendocument.presentation" -> return FileType.Presentation(true, "odp")
                "vnd.ms-powerpoint.template.macroenabled.12" -> return FileType.PowerPoint(true, "potm")
                "vnd.openxmlformats-officedocument.presentationml.template" -> return FileType.PowerPoint(true, "potx")
                "vnd.openxmlformats-officedocument.presentationml.slideshow" -> return FileType.PowerPoint(true, "ppsx")
                "vnd.ms-powerpoint.addin.macroenabled.12" -> return FileType.PowerPoint(true, "ppam")
                "vnd.ms-powerpoint.slideshow.macroenabled.12" -> return FileType.PowerPoint(true, "ppsm")
                "vnd.ms-powerpoint" -> return FileType.PowerPoint(true, "ppt")
                "vnd.ms-powerpoint.presentation.macroenabled.12" -> return FileType.PowerPoint(true, "pptm")
                "vnd.openxmlformats-officedocument.presentationml.presentation" -> return FileType.PowerPoint(true, "pptx")
                "vnd.ms-word.template.macroenabled.12" -> return FileType.Word(true, "dotm")
                "vnd.openxmlformats-officedocument.wordprocessingml.template" -> return FileType.Word(true, "dotx")
                "vnd.ms-word.document.macroenabled.12" -> return FileType.Word(true, "docm")
                "vnd.openxmlformats-officedocument.wordprocessingml.document" -> return FileType.Word(true, "docx")
                "msword" -> return FileType.Word(true, "doc")
                else -> return FileType.File2(true, null)
            }
        }
        "image" -> {
            // The extension is not always the subtype: "jpeg" gives "jpg", "tiff" gives "tif", and
            // "svg+xml" gives "svg". "png" and "x-png" both give "png".
            when(this.subtype) {
                "avif" -> return FileType.Image(true, "avif")
                "gif" -> return FileType.Image(true, "gif")
                "heic" -> return FileType.Image(true, "heic")
                "heif" -> return FileType.Image(true, "heif")
                "jpeg" -> return FileType.Image(true, "jpg")
                "pjpeg" -> return FileType.Image(true, "pjpg")
                "png" -> return FileType.Image(true, "png")
                "x-png" -> return FileType.Image(true, "png")
                "svg+xml" -> return FileType.Image(true, "svg")
                "tiff" -> return FileType.Image(true, "tif")
                "webp" -> return FileType.Image(true, "webp")
                else -> return FileType.Image(true, null)
            }
        }
        "audio" -> {
            // Extensions here differ from the video ones for shared subtypes: "mp4" gives "mp4a"
            // and "webm" gives "weba", where video uses "mp4" and "webm".
            when(this.subtype) {
                "mpeg" -> return FileType.Audio(true, "mp3")
                "mp4" -> return FileType.Audio(true, "mp4a")
                "ogg" -> return FileType.Audio(true, "ogg")
                "wav" -> return FileType.Audio(true, "wav")
                "webm" -> return FileType.Audio(true, "weba")
                "3gpp" -> return FileType.Audio(true, "3gp")
                "3gpp2" -> return FileType.Audio(true, "3g2")
                "flac" -> return FileType.Audio(true, "flac")
                "x-aac" -> return FileType.Audio(true, "aac")
                else -> return FileType.Audio(true, null)
            }
        }
        "video" -> {
            // "ogg" under video gives "ogv", and "x-matroska" gives "mkv". Any unmatched video
            // subtype still yields Video, with a null extension.
            when(this.subtype) {
                "3gpp" -> return FileType.Video(true, "3gp")
                "quicktime" -> return FileType.Video(true, "mov")
                "mp4" -> return FileType.Video(true, "mp4")
                "mpeg" -> return FileType.Video(true, "mpeg")
                "ogg" -> return FileType.Video(true, "ogv")
                "h263" -> return FileType.Video(true, "h263")
                "h264" -> return FileType.Video(true, "h264")
                "webm" -> return FileType.Video(true, "webm")
                "x-matroska" -> return FileType.Video(true, "mkv")
                "x-msvideo" -> return FileType.Video(true, "avi")
                "3gpp2" -> return FileType.Video(true, "3g2")
                "x-ms-wmv" -> return FileType.Video(true, "wmv")
                else -> return FileType.Video(true, null)
            }
        }
        else -> return FileType.File2(true, null)
    }
}
