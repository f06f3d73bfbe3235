package app.documents3

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import app.di3.R

/**
 * The icon a document shows for its kind: a folder, recognised by the folder MIME types of the
 * drives, or a plain file, the fallback of every other document.
 */
enum class FileType(@DrawableRes private val iconResId: Int, private vararg val mimeTypes: String) {
    FOLDER(R.drawable.ic_file_type_folder, "application/vnd.google-apps.folder", "vnd.android.document/directory"),
    FILE(R.drawable.ic_file_type_file);

    fun icon(context: Context): Drawable? = AppCompatResources.getDrawable(context, iconResId)

    companion object {
        /** The kind whose MIME types hold the given one, or null when none does. */
        fun fromMimeType(mimeType: String): FileType? = entries.firstOrNull { mimeType in it.mimeTypes }
    }
}
