/*
 * Draws the about section as a padded column: an optional description block, then a title read
 * from string resources, then CommunityPrivacyMedium with the state's command. The description
 * block appears only when description is non-null and resolves to non-blank text, and it is
 * followed by spacing, a divider and more spacing.
 */
package app.space.about

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import app.di3.ResourceIds
import app.text.StringResolver
import ui.communityprivacy.CommunityPrivacyMedium
import ui.theme.DesignSystemTheme

@Composable
fun AboutView(uiAbout: AboutUiState) {
    val context = LocalContext.current

    Column(
        modifier = Modifier.padding(DesignSystemTheme.dimensions.spacing.medium),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A null or blank resolved description skips the text together with its spacers and
        // divider, so the title then starts the column.
        uiAbout.description
                ?.let { StringResolver.resolve(it, context) }
                ?.takeIf { it.isNotBlank() }
                ?.let {
                    Text(
                        text = it,
                        style = DesignSystemTheme.typography.body,
                        color = DesignSystemTheme.ColorSystem.dark
                    )
                    Spacer(Modifier.size(DesignSystemTheme.dimensions.spacing.medium))
                    Divider(color = DesignSystemTheme.ColorSystem.divider)
                    Spacer(Modifier.size(DesignSystemTheme.dimensions.spacing.medium))
                }
        // The title is always shown, read through the Context taken from LocalContext.
        Text(
            text = context.getString(ResourceIds.aboutSectionTitle),
            style = DesignSystemTheme.typography.title,
            color = DesignSystemTheme.ColorSystem.dark
        )
        Spacer(Modifier.size(DesignSystemTheme.dimensions.spacing.medium))
        CommunityPrivacyMedium(uiAbout.command)
    }
}
