package app.event.mapper

import app.content13.ContentItem
import app.core.fn.ActionCallback
import app.datetime.DateTimeFormatter
import app.feed.content.UiClickableText
import app.feed.content.UiResourceItemContextHeader
import app.feed.content.UiResourceItemHeader
import app.feed.item.Content
import app.feed.item.SocialInfo
import app.text.ImageContent
import app.text.ResourceOrString
import ui.resourceitem.ResourceItem

/**
 * The cards of a stream's pages (feed.section.SectionStateMapper): the spotlight's preview card and
 * the list's row, each opening the page on a tap.
 */
object DocumentMapper {

    /**
     * The page's image, title and excerpt under its author's line; the author's line names the
     * space the page stands in when inParent is set, and its date when a formatter is given.
     */
    fun createDetailedCard(
        page: ContentItem.Page,
        contextHeader: UiResourceItemContextHeader?,
        dateTimeFormatter: DateTimeFormatter?,
        socialInfo: SocialInfo?,
        socialActions: Content?,
        isEnabled: Boolean,
        inParent: Boolean,
        onClick: ActionCallback,
    ) = ResourceItem.ContentItem.Preview(
        resourceItemId = page.id.id,
        isEnabled = isEnabled,
        onClick = onClick,
        contextHeader = contextHeader,
        header = UiResourceItemHeader(
            thumbnail = page.author.pictureUrl?.let { ImageContent.WebImage(it) },
            title = ResourceOrString.ofText(page.author.fullName.orEmpty()),
            description = if (inParent) UiClickableText(ResourceOrString.ofText(page.parent.name), null, null) else null,
            date = dateTimeFormatter?.formatRelativeInstant(page.publication.date),
            categories = null,
            thumbnailAction = null,
            badge = null,
        ),
        socialInfo = socialInfo,
        socialActions = socialActions,
        thumbnail = page.image?.let { ImageContent.WebImage(it.url) },
        title = page.title,
        subtitle = page.excerpt,
    )

    /** The page's title and excerpt in a row, with its round image unless circleImageVisible is off. */
    fun createCard(page: ContentItem.Page, circleImageVisible: Boolean, onClick: ActionCallback) =
        ResourceItem.ContentItem.List(
            resourceItemId = page.id.id,
            onClick = onClick,
            id = page.id.id,
            title = page.title.orEmpty(),
            excerpt = page.excerpt,
            thumbnail = page.image?.takeIf { circleImageVisible }?.let { ImageContent.WebImage(it.url) },
            author = null,
            publicationDate = null,
        )
}
