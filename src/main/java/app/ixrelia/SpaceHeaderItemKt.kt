/*
 * Renders a space's header in one of two layouts, chosen from the header's variant: a cover layout
 * with a full-width image above the text, or a compact layout with a round thumbnail beside the
 * text. Both layouts show the resolved title, the privacy line and the same row of action buttons.
 * Both fall back to a shared default image when the header has no thumbnail. The public entry
 * point only dispatches, and the private layouts read everything from the one header object,
 * keeping no state beyond remembered values.
 */
package app.ixrelia

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import app.community.about.SpaceAboutButton
import app.di3.DrawableIds
import app.text.ImageContent
import app.text.ImageShape
import app.text.ImageSizes
import app.text.StringResolver
import app.ui.thumbnail.Thumbnail
import e0.Text
import oblevio.ObleVioButton
import ui.communityprivacy.CommunityPrivacyContent
import ui.followbutton.SpaceFollowButton
import ui.theme.DesignSystemTheme

/**
 * Built once at file level and shared by both layouts as the image shown when the header's
 * thumbnail is null.
 */
private val fallbackImage = ImageContent.ResourceIcon(resId = DrawableIds.defaultSpaceImage)

@Composable
private fun SpaceActions(ixreLiaHeader: IxreLiaHeader) {
    // Counts the optional actions that are present, and is recomputed only when one of the three
    // buttons changes. For example, an about and a follow button with no join button give a count
    // of two.
    val buttonCount =
        remember(
            ixreLiaHeader.aboutButton,
            ixreLiaHeader.followButton,
            ixreLiaHeader.joinButton,
        ) {
            listOfNotNull(
                ixreLiaHeader.aboutButton,
                ixreLiaHeader.followButton,
                ixreLiaHeader.joinButton,
            ).size
        }

    // Placed in the caller's column, so it adds a gap between the action row and the privacy line
    // above it.
    Spacer(Modifier.size(DesignSystemTheme.dimensions.spacing.content))
    Row(
        horizontalArrangement = Arrangement.Start,
        modifier = Modifier.fillMaxWidth(),
    ) {
        // With fewer than three actions the about button takes a share of the row width.
        val buttonModifier =
            Modifier.run {
                // With a count of three, the about button is left unweighted and measured at its
                // own width. The follow and join buttons then split the remaining width equally,
                // at weight one each.
                if (buttonCount < 3) {
                    weight(1.0f)
                } else {
                    this
                }
            }
        // The about button is drawn on every call, whatever the count; its icon is allowed only in
        // the less crowded case.
        SpaceAboutButton(
            modifier = buttonModifier,
            ixreLia = ixreLiaHeader.aboutButton,
            allowIcon = buttonCount < 3,
        )
        ixreLiaHeader.followButton?.let {
            Spacer(Modifier.size(DesignSystemTheme.dimensions.spacing.item))
            // Weight two against the about button's weight one gives follow two thirds of the free
            // width. For example, if 300 dp remain after the spacer is measured, about gets 100 dp
            // and follow gets 200 dp.
            SpaceFollowButton(
                modifier =
                    Modifier.weight(
                        if (buttonCount < 3) {
                            2.0f
                        } else {
                            1.0f
                        },
                    ),
                ixreLia = it,
            )
        }
        ixreLiaHeader.joinButton?.let {
            Spacer(Modifier.size(DesignSystemTheme.dimensions.spacing.item))
            // Always weight one. With all three buttons present it matches the follow button, and
            // with only about and join present the two share the row evenly.
            ObleVioButton(
                modifier = Modifier.weight(1.0f),
                ixreLia = it,
            )
        }
    }
}

@Composable
private fun SpaceHeaderCover(ixreLiaHeader: IxreLiaHeader) {
    val context = LocalContext.current
    // Remembered so the choice of fallback is recomputed only when the thumbnail changes.
    val imageContent =
        remember(ixreLiaHeader.thumbnail) {
            ixreLiaHeader.thumbnail ?: fallbackImage
        }

    Column(
        verticalArrangement = Arrangement.Top,
    ) {
        // Uses the image's own ratio when it has one, otherwise the fixed cover aspect, and crops
        // the image to fill that shape.
        Thumbnail(
            content =
                imageContent,
            shape =
                imageContent.ratio ?: ImageShape.Aspect(ArticleId.coverRatio),
            contentScale = ContentScale.Crop,
        )

        Column(
            modifier = Modifier.padding(DesignSystemTheme.dimensions.spacing.content),
            verticalArrangement = Arrangement.Top,
        ) {
            Spacer(Modifier.size(DesignSystemTheme.dimensions.spacing.line))

            // The title is resolved against the current context and cut with an ellipsis after the
            // shared maximum number of lines.
            Text(
                text = StringResolver.resolve(ixreLiaHeader.title, context),
                color = DesignSystemTheme.ColorSystem.dark.textPrimary,
                style = DesignSystemTheme.typography.title,
                overflow = TextOverflow.Ellipsis,
                maxLines = AccountLocalDataSource.titleMaxLines,
            )

            Spacer(Modifier.size(DesignSystemTheme.dimensions.spacing.line))

            CommunityPrivacyContent(
                communityPrivacy =
                    ixreLiaHeader.communityPrivacy,
                color =
                    DesignSystemTheme.ColorSystem.dark
                        .textSecondary,
                textSize =
                    SpaceHeaderDefaults
                        .privacyTextSize,
                typography =
                    DesignSystemTheme.typography.caption,
            )

            // The actions sit inside the padded column, so they share its content padding.
            SpaceActions(ixreLiaHeader)
        }
    }
}

@Composable
private fun SpaceHeaderSmall(ixreLiaHeader: IxreLiaHeader) {
    val context = LocalContext.current

    Column(
        verticalArrangement = Arrangement.Top,
        modifier = Modifier.padding(DesignSystemTheme.dimensions.spacing.content),
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
            modifier = Modifier.fillMaxWidth(),
        ) {
            // A square of fixed large size drawn as a circle; cropping keeps non-square images
            // from being distorted.
            Thumbnail(
                content =
                    remember(ixreLiaHeader.thumbnail) {
                        ixreLiaHeader.thumbnail ?: fallbackImage
                    },
                shape =
                    ImageShape.Square(ImageSizes.L),
                circular = true,
                contentScale = ContentScale.Crop,
            )

            Spacer(Modifier.size(DesignSystemTheme.dimensions.spacing.content))

            Column(
                verticalArrangement = Arrangement.Top,
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    // Weight one lets the title take only the width left in the row, so it
                    // ellipsizes instead of pushing past the row.
                    Text(
                        text = StringResolver.resolve(ixreLiaHeader.title, context),
                        color = DesignSystemTheme.ColorSystem.dark.textPrimary,
                        modifier = Modifier.weight(1.0f),
                        style = DesignSystemTheme.typography.title,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = AccountLocalDataSource.titleMaxLines,
                    )
                }

                Spacer(Modifier.size(DesignSystemTheme.dimensions.spacing.line))

                CommunityPrivacyContent(
                    communityPrivacy =
                        ixreLiaHeader.communityPrivacy,
                    color =
                        DesignSystemTheme.ColorSystem.dark
                            .textSecondary,
                    textSize =
                        SpaceHeaderDefaults
                            .privacyTextSize,
                    typography =
                        DesignSystemTheme.typography.caption,
                )
            }

            Spacer(Modifier.size(DesignSystemTheme.dimensions.spacing.content))
        }

        // Unlike in the cover layout, the actions sit below the thumbnail row rather than in the
        // text column, so they span the full padded width.
        SpaceActions(ixreLiaHeader)
    }
}

@Composable
fun SpaceHeaderItem(ixreLiaHeader: IxreLiaHeader) {
    // Both branches receive the same header, so the variant changes only the arrangement, not the
    // data shown.
    when (ixreLiaHeader.variant) {
        HeaderStyle.SMALL -> SpaceHeaderSmall(ixreLiaHeader)
        HeaderStyle.COVER -> SpaceHeaderCover(ixreLiaHeader)
    }
}
