/*
 * Renders a post's detail body as one top-aligned column, drawing each part of UiPostContent only
 * when that part is non-null. The order is fixed: gallery, question flag, title, event date,
 * excerpt, link card, file list, tags, social info, and then a divider that is always drawn. Most
 * parts carry a trailing spacer, so a gap appears only after a part that is actually shown. The
 * excerpt goes through htmlRenderer, using adapters that map mention ids to the excerpt's users
 * and pass clicks back to the excerpt.
 */
package app.post.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import feedcontent.FileListComponent
import app.feed.content.PostQuestionFlag
import app.feed.content.TagsList
import feeditem.SocialInfoComponent
import icons.AppIcon
import image.ContentIcon
import modifiers.testTag
import postmapping.toDisplayName
import postscreen.PostDetailsScope
import resourceitem.LinkAttachmentCard
import resourceitem.ResourceItemAttachmentGallery
import richtextmodel.MentionUser
import richtextmodel.MentionUserProvider
import richtextmodel.RichTextClickListener
import richtextmodel.RichTextImage
import app.text.ImageContent
import text.resolve
import ui.theme.DesignSystemTheme

@Composable
fun PostDetailsScope.ResourceItemPostContent(
    postContent: UiPostContent,
) {
    // The context is read once here and used to resolve the event date into displayable text.
    val context = LocalContext.current

    Column(
        modifier = Modifier.testTag("ResourceItemPostDetails"),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The gallery comes first. The same media attachment's fileList is drawn much lower, so
        // one attachment is split around the text. A null attachment or null galleryItems adds
        // neither the gallery nor its spacer.
        postContent.mediaAttachment?.galleryItems?.let {
            ResourceItemAttachmentGallery(it)
            Spacer(Modifier.height(DesignSystemTheme.dimensions.spacing.extraSmall))
        }

        // The question flag has no spacer of its own, so it sits directly against whatever follows
        // it.
        postContent.questionFlag?.let {
            PostQuestionFlag(
                modifier = Modifier.padding(
                    horizontal = DesignSystemTheme.dimensions.spacing.medium,
                ),
                answerState = it,
            )
        }

        // A null title skips both the text and its spacer. A shown title is limited to two lines.
        val title = postContent.title?.let { resolve(it, LocalContext.current) }
        title?.let {
            Text(
                text = it,
                modifier = Modifier.padding(
                    start = DesignSystemTheme.dimensions.spacing.medium,
                    end = DesignSystemTheme.dimensions.spacing.medium,
                ),
                color = DesignSystemTheme.Colors.palette.textPrimary,
                maxLines = 2,
                style = DesignSystemTheme.typography.title,
            )
            Spacer(Modifier.height(DesignSystemTheme.dimensions.spacing.extraSmall))
        }

        // The row pairs a calendar icon with the resolved date, both in the secondary text colour,
        // and limits the date text to two lines.
        postContent.eventDate?.let {
            Row(
                modifier = Modifier.padding(
                    horizontal = DesignSystemTheme.dimensions.spacing.medium,
                ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                ContentIcon(
                    imageContent = ImageContent.FromResource(AppIcon.CALENDAR),
                    tint = DesignSystemTheme.Colors.palette.textSecondary,
                )
                Text(
                    text = resolve(it, context),
                    modifier = Modifier.padding(
                        horizontal = DesignSystemTheme.dimensions.spacing.extraSmall,
                    ),
                    color = DesignSystemTheme.Colors.palette.textSecondary,
                    maxLines = 2,
                    style = DesignSystemTheme.typography.caption,
                )
            }
            Spacer(Modifier.height(DesignSystemTheme.dimensions.spacing.extraSmall))
        }

        // The excerpt is rendered only when both the excerpt and its text are present. The
        // provider and listener built here wrap this one excerpt, so lookups and clicks always
        // refer to it.
        postContent.excerpt?.let { excerpt ->
            excerpt.text?.let { text ->
                htmlRenderer.Render(
                    Modifier.padding(
                        start = DesignSystemTheme.dimensions.spacing.medium,
                        end = DesignSystemTheme.dimensions.spacing.medium,
                    ),
                    // Resolves mentioned user ids against the users attached to the excerpt
                    object : MentionUserProvider {
                        // Matches the exact id against the excerpt's mentions. A null list or no
                        // match gives null, and with duplicate ids the first entry wins. For
                        // mentions with ids a and b, findUser("b") returns an adapter with id b
                        // whose displayName is recomputed on every read.
                        override fun findUser(userId: String): MentionUser? =
                            excerpt.mentions
                                ?.firstOrNull { it.id == userId }
                                ?.let { user ->
                                    object : MentionUser {
                                        override val displayName: String
                                            get() = user.toDisplayName()

                                        override val id: String
                                            get() = user.id
                                    }
                                }
                    },
                    object : RichTextClickListener {
                        // Each callback hands only a plain value back to the excerpt: the URL, the
                        // mentioned user's id, or the image's url.
                        override fun onUrlClick(url: String) {
                            excerpt.onUrlClick(url)
                        }

                        override fun onUserClick(user: MentionUser) {
                            excerpt.onUserClick(user.id)
                        }

                        override fun onImageClick(image: RichTextImage) {
                            excerpt.onImageClick(image.url)
                        }
                    },
                    false,
                    text,
                )
            }
            Spacer(Modifier.height(DesignSystemTheme.dimensions.spacing.medium))
        }

        // The link card uses the same medium side padding as the title and excerpt, so their edges
        // line up.
        postContent.linkAttachment?.let {
            LinkAttachmentCard(
                modifier = Modifier.padding(
                    start = DesignSystemTheme.dimensions.spacing.medium,
                    end = DesignSystemTheme.dimensions.spacing.medium,
                ),
                linkAttachment = it,
            )
            Spacer(Modifier.height(DesignSystemTheme.dimensions.spacing.extraSmall))
        }

        // The file list is followed by a medium gap rather than the extra-small one used after the
        // link card.
        postContent.mediaAttachment?.fileList?.let {
            FileListComponent(Modifier.padding(
                start = DesignSystemTheme.dimensions.spacing.medium,
                end = DesignSystemTheme.dimensions.spacing.medium,
            ), it)

            Spacer(Modifier.height(DesignSystemTheme.dimensions.spacing.medium))
        }

        // Tags use small side padding, which is narrower than the medium padding of the other
        // parts.
        postContent.tagState?.let {
            TagsList(
                modifier = Modifier.padding(
                    start = DesignSystemTheme.dimensions.spacing.small,
                    end = DesignSystemTheme.dimensions.spacing.small,
                ),
                tagState = it
            )

            // size sets both width and height, and in this column only the height adds vertical
            // space.
            Spacer(Modifier.size(DesignSystemTheme.dimensions.spacing.medium))
        }

        // Social info is padded medium on every side and has no spacer before the divider.
        postContent.socialInfo?.let {
            SocialInfoComponent(
                socialInfo = it,
                modifier = Modifier.padding(DesignSystemTheme.dimensions.spacing.medium),
                colors = DesignSystemTheme.Colors.scheme,
            )
        }

        // Drawn unconditionally, so even a post with every field null shows the divider.
        Divider(
            modifier = Modifier.padding(
                start = DesignSystemTheme.dimensions.spacing.medium,
                end = DesignSystemTheme.dimensions.spacing.medium,
            ),
            color = DesignSystemTheme.Colors.palette.divider,
        )
    }
}
