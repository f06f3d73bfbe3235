/*
 * Ties each file category to its icon's drawable resource, read through resId, so that code
 * holding only a category can draw its icon.
 */
package app.files

import androidx.annotation.DrawableRes
import app.di3.R

/** A file's category, as `app.media2.toCategory` gives it from its kind, with the icon it shows. */
enum class FileCategory(@DrawableRes val resId: Int) {
    ARCHIVE(R.drawable.ic_file_type_archive),
    AUDIO(R.drawable.ic_file_type_audio),
    DRAWING(R.drawable.ic_file_type_drawing),
    EXCEL(R.drawable.ic_file_type_excel),
    /**
     * IMAGE and VIDEO take the attachment icons, not a file-type icon like the others.
     */
    IMAGE(R.drawable.ic_attachment_image),
    PDF(R.drawable.ic_file_type_pdf),
    FILE(R.drawable.ic_file_type_file),
    POWERPOINT(R.drawable.ic_file_type_powerpoint),
    PRESENTATION(R.drawable.ic_file_type_presentation),
    SHEET(R.drawable.ic_file_type_sheet),
    SLIDE(R.drawable.ic_file_type_slide),
    DOCUMENT(R.drawable.ic_file_type_document),
    VIDEO(R.drawable.ic_attachment_video),
    WORD(R.drawable.ic_file_type_word),
}
