/*
 * Sorts a file into one of a closed set of kinds. Each kind is its own subclass, and every
 * subclass carries the same two values: a downloadable flag and an optional extension. The kind is
 * told apart by subclass type, not by a field. Because the base class is sealed, a `when` over
 * FileType can cover every kind without an else branch.
 */
package app.content13

sealed class FileType {

    /**
     * Both fields are private, so other code can't read them as properties. They still count in
     * the generated equals, hashCode and toString.
     */
    data class Image(
        private val isDownloadable: Boolean,
        private val extension: String?,
    ) : FileType()

    data class Pdf(
        private val isDownloadable: Boolean,
        private val extension: String?,
    ) : FileType()

    data class Video(
        private val isDownloadable: Boolean,
        private val extension: String?,
    ) : FileType()

    data class Word(
        private val isDownloadable: Boolean,
        private val extension: String?,

        ) : FileType()

    data class Excel(
        private val isDownloadable: Boolean,
        private val extension: String?,

        ) : FileType()

    data class Audio(
        private val isDownloadable: Boolean,
        private val extension: String?,

        ) : FileType()

    data class Document(
        private val isDownloadable: Boolean,
        private val extension: String?,

        ) : FileType()

    data class Drawing(
        private val isDownloadable: Boolean,
        private val extension: String?,

        ) : FileType()

    data class Sheet(
        private val isDownloadable: Boolean,
        private val extension: String?,

        ) : FileType()

    data class Presentation(
        private val isDownloadable: Boolean,
        private val extension: String?,

        ) : FileType()

    /**
     * Inside FileType, the simple name File means this subclass, not java.io.File.
     */
    data class File(
        private val isDownloadable: Boolean,
        private val extension: String?,

        ) : FileType()

    data class PowerPoint(
        private val isDownloadable: Boolean,
        private val extension: String?,

        ) : FileType()

    data class Slide(
        private val isDownloadable: Boolean,
        private val extension: String?,

        ) : FileType()

    data class Archive(
        private val isDownloadable: Boolean,
        private val extension: String?,
    ) : FileType()
}
