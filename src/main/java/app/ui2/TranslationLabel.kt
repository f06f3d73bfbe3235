/*
 * Renders a label in the secondary text color that names the language the text was translated to.
 */
package app.ui2

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import app.res.StringIds
import androidx.compose.material3.Text
import theme.AppTheme
import java.util.Locale

@Composable
fun TranslationLabel(
    translatedTo: String,
    modifier: Modifier = Modifier,
) {
    // Previews get a fixed English string. At runtime, translatedTo is read as a language code,
    // and its name in the device's default locale is placed into a string resource.
    val text = if (LocalInspectionMode.current) {
        "Translated to $translatedTo"
    } else {
        val nativeLanguage = Locale(translatedTo).getDisplayName(Locale.getDefault())
        LocalContext.current.getString(StringIds.translatedTo, nativeLanguage)
    }

    Text(
        modifier = modifier,
        text = text,
        color = AppTheme.colors.textSecondary,
        style = AppTheme.typography.label
    )
}
