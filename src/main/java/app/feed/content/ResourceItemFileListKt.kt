/*
 * Renders a vertical list of file entries followed by an optional summary row, all with dark
 * design-system colours. The composable walks the file list once, draws each entry that is a
 * ResourceItem through the shared resource-item renderer, and places an inset divider between
 * neighbours. When the list carries extra "more" text, a chevron row is added at the bottom. A
 * private sample list built from the same types shows the expected input shape.
 */
package app.feed.content

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import app.text.ImageContent
import app.text.ResourceOrString
import app.text.resolve
import ui.R
import ui.resourceitem.ResourceItem
import ui.resourceitem.drawResourceItem
import ui.theme.DesignSystemTheme

/**
 * Precondition: fileList.files must not be empty, because last() throws NoSuchElementException on
 * an empty list before anything is drawn.
 */
@Composable
fun FileListComponent(
    modifier: Modifier = Modifier,
    fileList: FileList,
)
{
    Column(modifier = modifier) {

        // The last entry is found once up front, so each loop pass can decide about its divider
        // with a single comparison.
        val lastItem = fileList.files.last()

        // Entries that are not ResourceItem fail the safe cast and draw nothing, but they can
        // still be followed by a divider. The comparison uses equals, so any entry equal to the
        // last one also gets no divider. With three distinct entries, the result is two dividers.
        for (fileItem in fileList.files) {
            (fileItem as? ResourceItem)?.let { drawResourceItem(uiResourceItem = it) }

            // Divider between items, none after the last one
            if (fileItem != lastItem) {
                // The background comes before the padding, so the surface colour spans the full
                // width. The divider line itself is inset by the regular spacing on both sides.
                Divider(
                    modifier = Modifier
                        .background(DesignSystemTheme.ColorSystem.dark.surface)
                        .padding(
                            start = DesignSystemTheme.dimensions.spacing.regular,
                            end = DesignSystemTheme.dimensions.spacing.regular,
                        ),
                    color = DesignSystemTheme.ColorSystem.dark.divider,
                )
            }
        }

        val textMore = fileList.textMoreFile
        // The text is read into a local first, so after the null check it is smart-cast and can be
        // resolved without a further check.
        if (textMore != null) {
            // Padding is applied before defaultMinSize, so the minimum height applies to the area
            // inside the padding.
            Row(
                modifier = Modifier
                    .background(DesignSystemTheme.ColorSystem.dark.surface)
                    .padding(
                        start = DesignSystemTheme.dimensions.spacing.leading,
                        end = DesignSystemTheme.dimensions.spacing.regular,
                        top = DesignSystemTheme.dimensions.spacing.regular,
                        bottom = DesignSystemTheme.dimensions.spacing.regular,
                    )
                    .defaultMinSize(
                        minHeight = DesignSystemTheme.dimensions.sizes.minHeight
                    )) {
                // The chevron is decorative, with no content description, and is tinted to the
                // content colour so it matches the text.
                Image(
                    painter = painterResource(id = R.drawable.ds_chevron_right),
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(DesignSystemTheme.ColorSystem.dark.content)
                )
                // The text is resolved against the current Android context, so it can come either
                // from a string resource or from a literal.
                Text(
                    modifier = Modifier.align(Alignment.CenterVertically)
                        .fillMaxWidth()
                        .padding(
                            start = DesignSystemTheme.dimensions.spacing.leading,
                            end = DesignSystemTheme.dimensions.spacing.regular,
                            top = DesignSystemTheme.dimensions.spacing.regular,
                            bottom = DesignSystemTheme.dimensions.spacing.regular,
                        ),
                    text = textMore.resolve(LocalContext.current),
                    color = DesignSystemTheme.ColorSystem.dark.content,
                    style = DesignSystemTheme.typography.body,
                )
            }
        }
    }
}

/**
 * Three attachments with distinct titles, plus "more" text, exercise the dividers and the summary
 * row together.
 */
private val previewFileList = FileList(
    listOf(
        ResourceItem.IconItem
            .Attachment(
                resourceItemId = "",
                isEnabled = true,
                onClick = {},
                icon = ImageContent.ResourceIcon(iconResId = R.drawable.ds_file),
                title = "File1 title on one line crop, Lorem ipsum dolor sit amet, consectetur adipiscing elit. Nulla congue orci dictum lorem scelerisque finibus.",
                subtitle = "File description"
            ),
        ResourceItem.IconItem
            .Attachment(
                resourceItemId = "",
                isEnabled = true,
                onClick = {},
                icon = ImageContent.ResourceIcon(iconResId = R.drawable.ds_file),
                title = "File2 title on one line crop, Lorem ipsum dolor sit amet, consectetur adipiscing elit. Nulla congue orci dictum lorem scelerisque finibus.",
                subtitle = "File description"
            ),
        ResourceItem.IconItem
            .Attachment(
                resourceItemId = "",
                isEnabled = true,
                onClick = {},
                icon = ImageContent.ResourceIcon(iconResId = R.drawable.ds_file),
                title = "File3 title on one line crop, Lorem ipsum dolor sit amet, consectetur adipiscing elit. Nulla congue orci dictum lorem scelerisque finibus.",
                subtitle = "File description"
            )
    ),
    textMoreFile = ResourceOrString.ofText("+2 attachments")
)
