/*
 * Pairs a Uri and a localized title with a nullable language code, as a ScreenState.
 */
package app.postedit

import android.net.Uri
import app.helpers.LanguageCode
import app.util3.LocalizedString

data class AddPlayVideoAction(
    val uri: Uri,
    val localizedTitle: LocalizedString,
    val languageCode: LanguageCode?
) : ScreenState
