/*
 * Builds comments whose files and images are FileDocuments, each holding one English DocumentFile,
 * and checks the comment's three filters under EnglishLanguages. filterByLanguage keeps the video
 * files of the files list. excludeByLanguage keeps the rest of that list, or empties it when every
 * file is hidden. selectByLanguage returns the images, followed by the files only when all of them
 * are hidden. A null files list stays null for the first two filters.
 */
package app.attachments

import app.comment2.ResourceItem
import app.customer.ItemStatus
import app.documents3.DocumentFile
import app.documents3.DriveProvider
import app.documents3.LocalizedDocument.FileDocument
import app.feed2.LocalizedString
import app.helpers.EnglishLanguages
import app.time.Timestamp
import comment.Comment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/**
 * Which attachments a comment shows (the post details' image gallery, through LanguageListMiddleware):
 * video files are told from the rest by their MIME type's prefix or their name's suffix, and a list
 * whose every file is hidden (no file of its own, or an image on LUM_DRIVE) is emptied.
 */
class MessageAttachmentFiltersTest {
    /**
     * The DocumentFile is keyed "en" so that EnglishLanguages finds it. files = false leaves the
     * map empty, which marks the document as hidden.
     */
    private fun file(
        id: String,
        mimeType: String?,
        name: String?,
        provider: DriveProvider? = DriveProvider.GOOGLE_DRIVE,
        files: Boolean = true,
    ) = FileDocument(
        id = id,
        provider = provider,
        documentFiles = if (files) {
            mapOf("en" to DocumentFile(id, null, true, "en", null, mimeType, name, null, null, null, null, null, null, null))
        } else {
            emptyMap()
        },
        croppedDocumentFiles = null,
    )

    /**
     * Only files and images vary between calls, so each assertion depends on those two lists
     * alone.
     */
    private fun comment(files: List<FileDocument>?, images: List<FileDocument>?) = Comment(
        "c1", ResourceItem.Post("p1"), null, true, 0, false, 0, files, images, null, null, false, false,
        ItemStatus.LIVE, false, Timestamp(1), "i1", null, null, false, LocalizedString(mapOf("en" to "c1")), null,
        emptyList(),
    )

    private val video = file("v", "video/mp4", "clip.mp4")
    private val pdf = file("d", "application/pdf", "notes.pdf")
    private val photo = file("p", "image/png", "photo.png")

    @Test
    fun videoFilesAreKeptApartAndAHiddenListIsEmptied() {
        val shown = comment(listOf(video, pdf), listOf(photo))
        assertEquals(listOf(video), shown.filterByLanguage(EnglishLanguages))
        assertEquals(listOf(pdf), shown.excludeByLanguage(EnglishLanguages))
        assertEquals(listOf(photo), shown.selectByLanguage(EnglishLanguages))

        val hidden = file("h", "image/png", "h.png", DriveProvider.LUM_DRIVE)
        val allHidden = comment(listOf(hidden), listOf(photo))
        // The only file is an image on LUM_DRIVE, so every file is hidden and the result is an
        // empty list, not null.
        assertEquals(emptyList<FileDocument>(), allHidden.excludeByLanguage(EnglishLanguages))
        // The images come first, followed by the hidden files.
        assertEquals(listOf(photo, hidden), allHidden.selectByLanguage(EnglishLanguages))
        assertEquals(listOf(hidden), comment(listOf(hidden), null).selectByLanguage(EnglishLanguages))
    }

    @Test
    fun aVideoIsTheMimeTypesPrefixOrTheNamesSuffixIgnoringCase() {
        // Upper-case "VIDEO" still matches the prefix, and the name "clip" has no suffix, so the
        // MIME type alone decides.
        val byMime = file("m", "VIDEO/quicktime", "clip")
        val byName = file("n", null, "Clip.MoV")
        // The name contains "mp4" but does not end with a video suffix, and the MIME type is not
        // video, so this file is not a video.
        val nameWithoutSuffix = file("x", "application/octet-stream", "mp4 notes.txt")
        // The MIME type contains "video" but does not start with it, and there is no name, so this
        // file is not a video.
        val mimeWithVideoInside = file("y", "application/video/mp4", null)
        val comment = comment(listOf(byMime, byName, nameWithoutSuffix, mimeWithVideoInside), null)

        assertEquals(listOf(byMime, byName), comment.filterByLanguage(EnglishLanguages))
    }

    @Test
    fun onlyImagesOnLumDriveAndFilesWithoutAFileAreHidden() {
        val lumImage = file("l", "image/jpeg", "l.jpg", DriveProvider.LUM_DRIVE)
        val empty = file("e", "image/png", "e.png", files = false)
        assertEquals(emptyList<FileDocument>(), comment(listOf(lumImage, empty), null).excludeByLanguage(EnglishLanguages))

        // A null MIME type is never an image, so such a file on LUM_DRIVE shows, as does an image elsewhere: the
        // list is not emptied.
        val lumUnknown = file("u", null, "u.bin", DriveProvider.LUM_DRIVE)
        assertEquals(listOf(lumImage, lumUnknown), comment(listOf(lumImage, lumUnknown), null).excludeByLanguage(EnglishLanguages))
        // The photo is on GOOGLE_DRIVE, the default provider, so it is not hidden, and one visible
        // file keeps the whole list, hidden image included.
        assertEquals(listOf(lumImage, photo), comment(listOf(lumImage, photo), null).excludeByLanguage(EnglishLanguages))
    }

    @Test
    fun aCommentWithoutFilesKeepsNull() {
        val comment = comment(null, listOf(photo))
        // A null files list gives null, not an empty list, from both filters that read it.
        assertNull(comment.filterByLanguage(EnglishLanguages))
        assertNull(comment.excludeByLanguage(EnglishLanguages))
        assertEquals(listOf(photo), comment.selectByLanguage(EnglishLanguages))
    }
}
