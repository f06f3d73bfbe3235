package app.documents3

/**
 * Each subclass is a data class, so two kinds are equal only when the subclass, the downloadable
 * flag and the extension all match.
 */
sealed class FileKind {
    abstract val isDownloadable: Boolean
    /**
     * Nullable, so callers must handle a kind with no extension.
     */
    abstract val extension: String?

    data class File(override val isDownloadable: Boolean, override val extension: String?) : FileKind()
    /**
     * Every subclass carries the same two fields, so a `when` over the sealed class can read them
     * without a cast.
     */
    data class Archive(override val isDownloadable: Boolean, override val extension: String?) : FileKind()
    data class Audio(override val isDownloadable: Boolean, override val extension: String?) : FileKind()
    data class Drawing(override val isDownloadable: Boolean, override val extension: String?) : FileKind()
    data class Excel(override val isDownloadable: Boolean, override val extension: String?) : FileKind()
    data class Image(override val isDownloadable: Boolean, override val extension: String?) : FileKind()
    data class PowerPoint(override val isDownloadable: Boolean, override val extension: String?) : FileKind()
    data class Presentation(override val isDownloadable: Boolean, override val extension: String?) : FileKind()
    data class Slide(override val isDownloadable: Boolean, override val extension: String?) : FileKind()
    data class Sheet(override val isDownloadable: Boolean, override val extension: String?) : FileKind()
    data class Document(override val isDownloadable: Boolean, override val extension: String?) : FileKind()
    data class Video(override val isDownloadable: Boolean, override val extension: String?) : FileKind()
    data class Word(override val isDownloadable: Boolean, override val extension: String?) : FileKind()
    data class Pdf(override val isDownloadable: Boolean, override val extension: String?) : FileKind()
}
