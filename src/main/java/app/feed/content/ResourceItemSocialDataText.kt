/*
 * Builds a one-line social summary for a complex resource item. Likes, comments and the attachment
 * count are each resolved to text only when present, then joined with a separator point. The
 * attachment entry carries an inline content marker. Its id must match the inlineContent map key
 * given to Text, which draws an icon in that spot.
 */
package app.feed.content

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import app.text.StringResolver
import ui.theme.DesignSystemTheme
import app.ui.modifiers.joinWithSeparator
import ui.resourceitem.ResourceItem

private const val SeparatorPoint = "\u30FB"

private const val AttachmentsIconId = "attachmentInlineIcon"

private const val AttachmentsIconContent = "[icon]"

@Composable
internal fun SocialDataText(uiResourceItem: ResourceItem.Content.ComplexList) {
    // The attachment count is followed by an inline icon.
    val attachmentText = uiResourceItem.attachmentCount?.let { attachmentCounter ->
        buildAnnotatedString {
            append(StringResolver.resolve(attachmentCounter, LocalContext.current))
            // The alternate text is shown in place of the icon when the id is missing from
            // inlineContent, and accessibility services read it.
            appendInlineContent(
                id = AttachmentsIconId,
                alternateText = AttachmentsIconContent
            )
        }
    }
    // When a counter is null, let is skipped and nothing is resolved, so the list gets a null
    // entry.
    val likesText = uiResourceItem.likes?.let { likesCounter ->
        buildAnnotatedString {
            append(StringResolver.resolve(likesCounter, LocalContext.current))
        }
    }
    val commentsText = uiResourceItem.comments?.let { commentsCounter ->
        buildAnnotatedString {
            append(StringResolver.resolve(commentsCounter, LocalContext.current))
        }
    }

    // This order sets the display order: likes, then comments, then attachments with the icon
    // last.
    val texts = listOf(
        likesText,
        commentsText,
        attachmentText,
    )

    // The placeholder reserves a 20 by 20 sp box centred on the text line, so the icon grows with
    // the user's font scale.
    val inlineContent = mapOf(
        AttachmentsIconId to InlineTextContent(
            Placeholder(20.sp, 20.sp, PlaceholderVerticalAlign.Center)
        ) {
            AttachmentsIconInlineContent()
        }
    )

    Spacer(Modifier.size(DesignSystemTheme.dimensions.spacing.socialDataTop))

    // One line with ellipsis cuts long summaries. The line height is set directly from the body
    // style.
    Text(
        text = texts.joinWithSeparator(SeparatorPoint),
        color = DesignSystemTheme.colors.dark.secondaryText,
        lineHeight = DesignSystemTheme.typography.body.lineHeight,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        inlineContent = inlineContent,
        style = DesignSystemTheme.typography.body,
    )
}
