/*
 * Draws a learning-category preview card: a rounded column with a thumbnail, or a placeholder, on
 * top and a title row below. ResourceItemLearningCategory dispatches a PlainPreview to the private
 * extension for its subtype, and that extension reads onClick, thumbnail and title from its
 * receiver.
 */
package ui.resourceitem

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.text.ImageContent
import app.text.ImageShape
import app.resources.ButtonStyle
import image.Image
import app.ui.modifiers.clickableWithRipple
import app.ui.modifiers.testTag
import app.ui.thumbnail.Thumbnail
import ui.theme.DesignSystemTheme

@Composable
fun ResourceItemLearningCategory(
    uiResourceItem: ResourceItem.PlainPreview,
) {
    // The when must list every PlainPreview subtype; a new subtype needs a branch here.
    when (uiResourceItem) {
        is ResourceItem.PlainPreview.Preview -> uiResourceItem.ResourceLearningCategoryPreviewType()
    }
}

@Composable
private fun ResourceItem.PlainPreview.Preview.ResourceLearningCategoryPreviewType() {
    // The clip comes before the click modifier, so whatever that modifier draws stays inside the
    // 8dp rounded corners. Clicking is enabled only when onClick is non-null.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .clickableWithRipple(
                enabled = onClick != null,
                onClick = { this.onClick?.invoke() }
            )
            .testTag("ResourceLearningCategoryPreview"),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        if (thumbnail != null) {
            // A thumbnail without its own ratio falls back to a 3:1 aspect, so a 300dp-wide card
            // gets a 100dp-tall image.
            Thumbnail(
                modifier = Modifier.clip(RoundedCornerShape(8.dp)),
                image = thumbnail,
                contentSize = thumbnail.ratio ?: ImageShape.Aspect(ratio = 3f)
            )
        } else {
            // With no thumbnail, defaultPlaceholder fills the same 3:1 box, which keeps the card
            // height the same either way.
            Thumbnail(
                modifier = Modifier.clip(RoundedCornerShape(8.dp)),
                image = defaultPlaceholder,
                contentSize = ImageShape.Aspect(3f)
            )
        }
        // SpaceBetween pushes the title to the start and the icon to the end. The theme's top and
        // bottom spacing separates the row from the image above.
        Row(
            modifier = Modifier.fillMaxWidth().padding(
                top = DesignSystemTheme.dimensions.spacing.top,
                bottom = DesignSystemTheme.dimensions.spacing.bottom
            ),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The title text and the trailing icon both depend on a non-null title text. Without
            // one, the row stays empty apart from its padding.
            title?.text?.let {
                // Long titles are cut at two lines with an ellipsis.
                Text(
                    text = it,
                    color = DesignSystemTheme.ColorSystem.dark.text,
                    overflow = TextOverflow.Ellipsis,
                    style = DesignSystemTheme.typography.caption,
                    maxLines = 2
                )
                // The trailing icon is tinted solid black whatever the theme colours are.
                Image(
                    content = ImageContent.ResourceIcon(ButtonStyle.trailingIcon),
                    tint = Color.Black
                )
            }
        }
    }
}
