/*
 * Classifies a file into one of fourteen kinds, each a data class with whether it can be
 * downloaded and an optional extension. Callers can read both values through the base type, while
 * a when over the sealed hierarchy tells the kinds apart. Equality compares both values within one
 * kind only, so two different kinds holding equal values are still not equal.
 */
package app.documents3

sealed class FileKind {
    /**
     * Set per instance, so files of the same kind can differ in whether they are downloadable.
     */
    abstract val isDownloadable: Boolean
    /**
     * Nullable, so a kind can be built when no extension is known.
     */
    abstract val extension: String?

    data class PlainFileKind(override val isDownloadable: Boolean, override val extension: String?) : FileKind()
    data class ArchiveKind(override val isDownloadable: Boolean, override val extension: String?) : FileKind()
    data class AudioKind(override val isDownloadable: Boolean, override val extension: String?) : FileKind()
    data class DrawingKind(override val isDownloadable: Boolean, override val extension: String?) : FileKind()
    data class ExcelKind(override val isDownloadable: Boolean, override val extension: String?) : FileKind()
    data class ImageKind(override val isDownloadable: Boolean, override val extension: String?) : FileKind()
    data class PowerPointKind(override val isDownloadable: Boolean, override val extension: String?) : FileKind()
    data class PresentationKind(override val isDownloadable: Boolean, override val extension: String?) : FileKind()
    data class SlideKind(override val isDownloadable: Boolean, override val extension: String?) : FileKind()
    data class SheetKind(override val isDownloadable: Boolean, override val extension: String?) : FileKind()
    data class TextDocumentKind(override val isDownloadable: Boolean, override val extension: String?) : FileKind()
    data class VideoKind(override val isDownloadable: Boolean, override val extension: String?) : FileKind()
    data class WordKind(override val isDownloadable: Boolean, override val extension: String?) : FileKind()
    data class PdfKind(override val isDownloadable: Boolean, override val extension: String?) : FileKind()
}
