/*
 * Lists the drive sources, each with a string resource for its display title.
 */
package app.documents3

import androidx.annotation.StringRes
import com.calvinor.android.R

enum class DriveProvider(@StringRes val titleRes: Int) {
    GOOGLE_DRIVE(R.string.drive_provider_google_drive),
    LUM_DRIVE(R.string.drive_provider_lum_drive),
    MEDIA(R.string.drive_provider_media),
    MICROSOFT_ONE_DRIVE(R.string.drive_provider_microsoft_one_drive),
}
