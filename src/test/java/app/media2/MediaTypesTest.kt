package app.media2

import app.documents3.FileKind
import app.documents3.MimeType
import app.files.FileCategory
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The kind of an attached file, read from its MIME type (the upload info, the event and media
 * mappers), and the category whose icon a file attachment shows.
 */
class MediaTypesTest {

    private fun kindOf(mimeType: String) = MediaTypes.fromFile(MimeType.parseOrNull(mimeType)!!)

    @Test
    fun officeAndGoogleTypesGetTheirKindAndCategory() {
        val sheet = kindOf("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")
        assertEquals(FileKind.ExcelKind(true, "xlsx"), sheet)
        assertEquals(FileCategory.EXCEL, sheet.toCategory())

        val googleDoc = kindOf("application/vnd.google-apps.document")
        assertEquals(FileKind.TextDocumentKind(false, null), googleDoc)
        assertEquals(FileCategory.DOCUMENT, googleDoc.toCategory())
    }

    @Test
    fun unknownSubtypesKeepTheirMediaKindElseBecomePlainFiles() {
        assertEquals(FileKind.ImageKind(true, null), kindOf("image/x-unknown"))
        assertEquals(FileKind.PlainFileKind(true, null), kindOf("application/x-unknown"))
        assertEquals(FileCategory.FILE, kindOf("text/plain").toCategory())
    }
}
