/*
 * Draws one community entry as a thumbnail beside a one-line title and a details line. The
 * caller's modifier and a test tag go on the outer row only, while the inner header row takes a
 * click handler just when the item has one. The details line shows an optional privacy badge, then
 * a dot, then the description, which is built into an AnnotatedString. Taps on the description are
 * matched against annotations under the description's click tag before its own handler runs, so
 * the header click and the description click stay separate.
 */
package app.shared.community

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import app.di3.DrawableIds
import app.feed.content.UiClickableText
import app.text.ImageContent
import app.text.ImageShape
import app.text.ElementSize
import app.text.ResourceOrString
import app.text.resolve
import ui.communityprivacy.CommunityPrivacy
import app.ui.communityprivacy.CommunityPrivacyMedium
import app.ui.modifiers.conditional
import app.ui.modifiers.testTag
import app.ui.thumbnail.Thumbnail
import ui.theme.DesignSystemTheme

/**
 * All content comes from uiSharedCommunity; modifier is used only by the outermost Row, so callers
 * can size or place the item but cannot restyle the inner content.
 */
@Composable
fun SharedCommunityItem(
    modifier: Modifier = Modifier,
    uiSharedCommunity: UiSharedCommunity
) {
    val colors = DesignSystemTheme.Colors
    // The test tag is set on the caller's modifier before fillMaxWidth, so UI tests find the item
    // by "SharedCommunityItem" whatever modifier is passed in.
    val horizontalModifier = modifier.testTag("SharedCommunityItem").fillMaxWidth()
    // Built from a fresh Modifier, so any modifier passed in is applied only to the outer row.
    val contentModifier = Modifier
        .background(colors.background.light)
        .fillMaxWidth()
        .wrapContentHeight()

    Row(
        modifier = horizontalModifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Item header area
            Row(
                modifier = contentModifier.conditional(
                    uiSharedCommunity.onClick != null
                ) {
                    // The click modifier is only requested when onClick is non-null, so items
                    // without a handler get no click behaviour. Because it is applied before
                    // padding, the padded area around the thumbnail and text also responds to
                    // taps.
                    clickable { uiSharedCommunity.onClick?.invoke() }
                }.padding(all = DesignSystemTheme.dimensions.spacing.large),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The thumbnail uses a square shape at ElementSize.M, so every item's image has
                // the same footprint whatever the source image's proportions.
                Thumbnail(
                    image = uiSharedCommunity.thumbnail,
                    contentSize = ImageShape.Square(
                        size = ElementSize.M
                    )
                )
                // Adds a large-spacing gap between the thumbnail and the text column.
                Spacer(
                    modifier = Modifier.size(size = DesignSystemTheme.dimensions.spacing.large)
                )
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // A Context is needed here because a resource-backed title or description can
                    // only be turned into text through it.
                    val context = LocalContext.current
                    // A single line with an ellipsis keeps long community names from pushing the
                    // details row down.
                    Text(
                        text = uiSharedCommunity.title.resolve(context),
                        color = colors.dark.regular,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = DesignSystemTheme.typography.body,
                    )
                    Spacer(
                        modifier = Modifier.height(height = DesignSystemTheme.dimensions.spacing.small)
                    )
                    // Item details
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Add optional description, link, hyperlink.
                        var annotatedText: AnnotatedString = AnnotatedString("")
                        // The description is appended to an empty AnnotatedString, so with no
                        // description the text stays empty and the blank checks below hide both
                        // the dot and the text.
                        uiSharedCommunity.description?.let { description ->
                            annotatedText += description.buildAnnotated(
                                LocalContext.current,
                                clickableTextColor = colors.dark.light,
                                primaryColor = colors.accent.light
                            )
                        }

                        // The badge is emitted before the dot and the description, which fixes the
                        // order in the row: badge, separator, description.
                        uiSharedCommunity.privacy?.let { shortPrivacy ->
                            CommunityPrivacyMedium(
                                asset = shortPrivacy,
                                tint = colors.dark.light
                            )
                        }

                        // The separator needs a privacy value and a description that yields
                        // non-blank text; otherwise no stray dot is added.
                        if (uiSharedCommunity.privacy != null &&
                            uiSharedCommunity.description != null &&
                            annotatedText.text.isNotBlank()
                        ) {
                            // The dot uses the caption style so it lines up with the description
                            // text next to it.
                            Text(
                                text = " • ",
                                color = colors.dark.regular,
                                style = DesignSystemTheme.typography.caption
                            )
                        }

                        // A description that resolves to empty or whitespace-only text is not
                        // drawn, and since the dot also needs non-blank text, neither appears.
                        if (annotatedText.text.isNotBlank()) {

                            // onClick receives the character offset of the tap. Querying
                            // annotations from offset to offset returns only those covering that
                            // character, so description.onClick fires only when the tap lands
                            // inside text tagged with description.clickTag. For example, if
                            // "Jordan" were tagged at offsets 10 to 16 in "Shared by Jordan", a
                            // tap at 3 would do nothing and a tap at 12 would call the handler.
                            ClickableText(
                                text = annotatedText.run { this },
                                modifier = Modifier
                                    .testTag("ResourceItemHeader.Description"),
                                style = DesignSystemTheme.typography.caption,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                onClick = { offset ->
                                    uiSharedCommunity.description?.let { description ->
                                        annotatedText
                                            .getStringAnnotations(
                                                tag = description.clickTag,
                                                start = offset,
                                                end = offset
                                            )
                                            .firstOrNull()?.let { description.onClick?.invoke() }
                                    }
                                }
                            )
                        }
                    }
                }
            }
        }
    }
}


// Sample item with placeholder content.
private val previewCommunity = UiSharedCommunity(
    thumbnail = ImageContent.WebImage(""),
    title = ResourceOrString.ofText("Name of community"),
    description = UiClickableText(
        text = ResourceOrString.ofText("Shared by Jordan"),
        clickableText = ResourceOrString.ofText("Jordan"),
        onClick = {}
    ),
    privacy = CommunityPrivacy.Small(
        ResourceOrString.ofText("Open"),
        DrawableIds.community_privacy_open
    ),
    onClick = {}
)
