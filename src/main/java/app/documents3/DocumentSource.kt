/*
 * Names the folder, file, drive and site kinds a document can come from, and loads an icon for the
 * two OneDrive entries that are given one.
 */
package app.documents3

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import app.di3.R

enum class DocumentSource(@DrawableRes private val iconResId: Int? = null) {
    LUM_DRIVE_FOLDER,
    LUM_DRIVE_FILE,

    GOOGLE_DRIVE_FILE,
    GOOGLE_DRIVE_FOLDER,
    GOOGLE_DRIVE_TEAMDRIVE,

    MICROSOFT_ONE_DRIVE_SITE(iconResId = R.drawable.ic_one_drive_business),
    MICROSOFT_ONE_DRIVE_DRIVE(iconResId = R.drawable.ic_one_drive_personal),
    MICROSOFT_ONE_DRIVE_FOLDER,
    MICROSOFT_ONE_DRIVE_FILE;

    /**
     * Returns null for every source built without a resource id, without touching the context.
     */
    fun loadIcon(context: Context): Drawable? = iconResId?.let { id -> AppCompatResources.getDrawable(context, id) }
}
