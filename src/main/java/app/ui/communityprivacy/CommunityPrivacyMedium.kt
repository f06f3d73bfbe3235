/*
 * Draws one row of the community privacy badge: the tinted icon, a small gap, then the tinted
 * caption label, centred on a shared vertical axis so icons and text of different heights line up.
 */
package app.ui.communityprivacy

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import app.text.resolve
import ui.communityprivacy.CommunityPrivacy
import ui.theme.DesignSystemTheme

/** A community's privacy on a caption line: its icon and its label, both in the given tint. */
@Composable
fun CommunityPrivacyMedium(asset: CommunityPrivacy.Small, tint: Color) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The icon carries no content description because the label beside it already says the
        // same thing to accessibility services; ColorFilter.tint repaints the drawable in the one
        // colour.
        Image(
            painter = painterResource(asset.iconResId),
            contentDescription = null,
            colorFilter = ColorFilter.tint(tint),
            modifier = Modifier.size(DesignSystemTheme.dimensions.spacing.regular),
        )
        // Only this spacer separates icon and label, so changing extraSmall changes the badge
        // width.
        Spacer(Modifier.size(DesignSystemTheme.dimensions.spacing.extraSmall))
        // The label is resolved against the current context, so it recomposes with configuration
        // changes such as the locale.
        Text(
            text = asset.label.resolve(LocalContext.current),
            color = tint,
            style = DesignSystemTheme.typography.caption,
        )
    }
}
