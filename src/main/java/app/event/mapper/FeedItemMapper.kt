/*
 * Turns content items into the feed's view models: extension functions build an item's context
 * line, its author line, its footer of counts, its list of buttons and, for events, a whole card.
 * toFeedItem ties these together for each kind. It works out the offered reactions, the context
 * header and the footer once, then wires each button to the listener or dispatcher of that item's
 * kind. The private authorHeader and socialReactions are shared by posts, articles, events, pages
 * and videos, so a change to either reaches all of them at once. No state is kept between calls;
 * every result is built from the item and the callbacks passed in.
 */
package app.event.mapper

import app.content13.ContentItem
import app.content13.ContentParent
import app.content13.Reactions
import app.content13.RegisterState
import app.content13.Thumbnail
import app.core.fn.Next
import app.datetime.DateFormatter
import app.datetime.DateTimeFormatter
import app.feed.content.UiClickableText
import app.feed.content.UiResourceItemContextHeader
import app.feed.content.UiResourceItemHeader
import app.feed.item.ActionItem
import app.feed.item.Content
import app.feed.item.SocialAction
import app.feed.item.SocialInfo
import app.helpers.DateTimeFormatProvider
import app.image2.ImageData
import app.markdown.MarkdownRenderer
import app.media3.NameResolver
import app.media3.TextTransform
import app.player2.StringMapper
import app.model.enums.UserInfo.SimpleUserInfo
import app.reaction.Reaction
import app.text.ImageContent
import app.text.ImageShape
import app.text.ResourceOrString
import belririx.ApiReactionType
import com.calvinor.android.R
import community.post.PostVoteSummary.UserVote
import app.time.Timestamp
import ui.followbutton.IxreLiaFollowButton
import ui.resourceitem.ResourceItem

/*
 * The communities feed's item parts (FeedFragment.buildFeedItem), besides the post's media, cover
 * and card (toMediaSection, toCoverItem, toEventInfoItem) and the article's card (toReplyItem):
 * the context line above an item, a post's author line, the counts under an item, its buttons, and
 * the event's card.
 */

/** Who did what and where (the item's activity), or null where the activity names no context. */
fun ContentItem.toHeader(
    dateTimeFormatter: DateTimeFormatter,
    onSpaceClick: (ContentParent) -> Unit,
    onUserClick: (SimpleUserInfo) -> Unit,
): UiResourceItemContextHeader? {
    // Where toContextType gives nothing the whole header is dropped, so callers must accept a null
    // context line.
    val contextType = toContextType() ?: return null
    // The line names the publication's user, the one who did the activity, while authorHeader
    // names the item's author; the two can be different people.
    val user = publication.user
    return UiResourceItemContextHeader(
        contextType = contextType,
        title = ResourceOrString.ofText(user.fullName.orEmpty()),
        description = publication.buildContextAction(contextType, null) { parent -> onSpaceClick(parent) },
        thumbnail = user.pictureUrl?.let { ImageContent.WebImage(it) },
        date = dateTimeFormatter.formatRelativeInstant(publication.date),
        thumbnailAction = { onUserClick(user) },
    )
}

/** The post's author, the community it stands in (a link to it) and when it was published. */
fun ContentItem.Post.toSubHeader(
    dateTimeFormatter: DateTimeFormatter,
    onSpaceClick: (ContentParent) -> Unit,
    onUserClick: (SimpleUserInfo) -> Unit,
): UiResourceItemHeader = authorHeader(author, parent, publication.date, dateTimeFormatter, onSpaceClick, onUserClick)

/** An article's author line (ReplyMapper.toReplyItem), with its community unless it is a reply. */
fun toUiContent(
    article: ContentItem.Article,
    organization: ContentParent?,
    dateTimeFormatter: DateTimeFormatter,
    getOrganization: Next<ContentParent>?,
    getResourceOnDemand: Next<SimpleUserInfo>?,
): UiResourceItemHeader = authorHeader(
    article.author, organization, article.publication.date, dateTimeFormatter, getOrganization, getResourceOnDemand,
)

/**
 * Shared author line: with a null parent there is no description at all, and a null callback
 * leaves the community name or the avatar without a tap action instead of failing.
 */
private fun authorHeader(
    author: SimpleUserInfo,
    parent: ContentParent?,
    date: Timestamp,
    dateTimeFormatter: DateTimeFormatter,
    onSpaceClick: ((ContentParent) -> Unit)?,
    onUserClick: ((SimpleUserInfo) -> Unit)?,
) = UiResourceItemHeader(
    thumbnail = author.pictureUrl?.let { ImageContent.WebImage(it) },
    title = ResourceOrString.ofText(author.fullName.orEmpty()),
    description = parent?.let {
        // The full text is the feed_item_published_in string filled with the parent's name; only
        // that name is the clickable part.
        UiClickableText(
            text = ResourceOrString.ofResource(R.string.feed_item_published_in, parent.name),
            clickableText = ResourceOrString.ofText(parent.name),
            onClick = onSpaceClick?.let { { it(parent) } },
        )
    },
    date = dateTimeFormatter.formatRelativeInstant(date),
    categories = null,
    thumbnailAction = onUserClick?.let { { it(author) } },
    badge = null,
)

/**
 * Only posts, articles and events hand over their reactions here; every other kind gets null, and
 * so gets no footer and an unliked like button.
 */
private val ContentItem.socialReactions: Reactions?
    get() = when (this) {
        is ContentItem.Post -> reactions
        is ContentItem.Article -> reactions
        is ContentItem.Event -> reactions
        else -> null
    }

/**
 * The counts under an item: its likes, a post's up and down votes, and its comments where they are
 * shown. While the item is focused (a like or vote of it is on its way) the counts are not yet
 * the new ones, so they are left out until it lands.
 */
fun ContentItem.toFooter(isFocused: Boolean): SocialInfo? {
    // Kinds without reactions get no footer at all, not a footer of zeros.
    val reactions = socialReactions ?: return null
    // toFeedItem and toBlockItem both pass false, so from those callers the counts show whenever
    // reactions exist.
    if (isFocused) return null
    // Only posts carry votes, so up and down stay null for every other kind.
    val vote = (this as? ContentItem.Post)?.vote
    return SocialInfo(
        header = ActionItem.Reaction2.Like(ResourceOrString.ofText(reactions.likes.toString())),
        up = vote?.let { ActionItem.Vote.Up(ResourceOrString.ofText(it.upVotes.toString()), null) },
        down = vote?.let { ActionItem.Vote.Down(ResourceOrString.ofText(it.downVotes.toString()), null) },
        comment = if (reactions.isCommentVisible) {
            // The comment count is left out, not shown as zero, when the reactions hide comments.
            ActionItem.Comment(ResourceOrString.ofText(reactions.comments.toString()), null)
        } else {
            null
        },
        share = null,
        print = null,
    )
}

/**
 * The item's buttons: the emoji reactions where the organisation offers them (else the like
 * button), a post's up and down votes, and comment. A focused item's like and votes are not
 * active until the request on its way lands.
 */
fun ContentItem.toActions(
    onLikeClick: (Boolean?) -> Unit,
    onVoteDown: (() -> Unit)? = null,
    onVoteUp: (() -> Unit)? = null,
    onCommentClick: () -> Unit,
    onCommentCountClick: (() -> Unit)? = null,
    isFocused: Boolean,
    reactions: List<Reaction>,
    onReactionClick: (Reaction, Boolean) -> Unit,
): List<SocialAction> {
    // social is null for kinds without reactions; then the like button shows as not liked and
    // onLikeClick receives null.
    val social = socialReactions
    val vote = (this as? ContentItem.Post)?.vote
    val actions = mutableListOf<SocialAction>()
    // With no reactions on offer a plain like button is used, and its tap passes the current liked
    // state so the caller can toggle: a liked item calls onLikeClick(true).
    if (reactions.isEmpty()) {
        actions += SocialAction.Like(
            text = ResourceOrString.ofResource(R.string.feed_action_like),
            isLiked = social?.isLiked == true,
            activated = !isFocused,
            onClick = { onLikeClick(social?.isLiked) },
        )
    } else {
        // The first offered reaction that the user has already given counts as selected, in the
        // offered order: offered [A, B] with the user's reaction B selects B.
        val selected = reactions.firstOrNull { social?.userReactions?.contains(it) == true }
        // Each Reaction's name must also be an ApiReactionType name, because valueOf throws on an
        // unknown name. A tap reports whether that reaction was the selected one, so with B
        // selected a tap on B gives (B, true) and a tap on A gives (A, false).
        val options = reactions.map { reaction ->
            SocialAction.Option(ApiReactionType.valueOf(reaction.name).key) { onReactionClick(reaction, reaction == selected) }
        }
        // options is mapped from reactions in the same order, so the index of the selected
        // reaction in reactions is also its index in options.
        actions += SocialAction.EmojiReaction(
            activated = !isFocused,
            options = options,
            selectedReaction = selected?.let { options[reactions.indexOf(it)] },
            defaultText = ResourceOrString.ofResource(R.string.feed_action_like),
        )
    }
    // Vote buttons appear only for posts; each is marked selected by the user's current vote and
    // may have a null onClick when the caller leaves it out.
    if (vote != null) {
        actions += SocialAction.UpVote(
            text = ResourceOrString.ofText(vote.upVotes.toString()),
            selected = vote.userVote == UserVote.UP,
            activated = !isFocused,
            onClick = onVoteUp,
        )
        actions += SocialAction.DownVote(
            text = ResourceOrString.ofText(vote.downVotes.toString()),
            selected = vote.userVote == UserVote.DOWN,
            activated = !isFocused,
            onClick = onVoteDown,
        )
    }
    // The comment button shows unless the reactions hide comments; with no reactions at all it
    // still shows, with empty text.
    if (social?.isCommentVisible != false) {
        // A separate handler for the count takes over the comment tap when one is given.
        actions += SocialAction.Comment(
            text = ResourceOrString.ofText(social?.comments?.toString().orEmpty()),
            onClick = onCommentCountClick ?: onCommentClick,
        )
    }
    // The order is fixed: like or emoji reactions first, then up vote, down vote and comment.
    return actions
}

/**
 * The event's card: its context line, organiser, picture, title, intro, start, and the
 * registration button (with the user's answer) where registration is open.
 */
fun ContentItem.Event.toEventFeedItem(
    dateTimeFormatProvider: DateTimeFormatProvider,
    dateTimeFormatter: DateTimeFormatter,
    isEnabled: Boolean,
    contextHeader: UiResourceItemContextHeader?,
    onSpaceClick: (ContentParent) -> Unit,
    onUserClick: (SimpleUserInfo) -> Unit,
    socialInfo: SocialInfo?,
    socialActions: Content?,
    onRegisterClick: (RegisterState) -> Unit,
    onClick: () -> Unit,
): ResourceItem.EventItem.Preview {
    // With no registration status the event card has no registration button.
    val registerState = attendancy.registrationStatus
    return ResourceItem.EventItem.Preview(
        resourceItemId = id.id,
        isEnabled = isEnabled,
        onClick = onClick,
        contextHeader = contextHeader,
        header = authorHeader(author, parent, publication.date, dateTimeFormatter, onSpaceClick, onUserClick),
        socialInfo = socialInfo,
        socialActions = socialActions,
        thumbnail = featuredImage?.let { ImageContent.WebImage(it.url) },
        title = title,
        subtitle = intro,
        publicationDate = DateFormatter.formatLongDateWithTime(dateTimeFormatProvider, startAt),
        attendees = null,
        attendeesGoingText = null,
        availableCapacityText = attendancy.spotsLeft?.let { ResourceOrString.ofResource(R.string.feed_event_spots_left, it) },
        registrationButton = registerState?.let { state ->
            val status = state.toAttendanceState(attendancy.canRegister)
            // The label comes from the status that toAttendanceState derives from the answer and
            // canRegister, while the tap hands back the raw answer.
            ResourceItem.EventRegistrationButton(
                text = ResourceOrString.ofResource(status.labelResId),
                action = { onRegisterClick(state) },
                status = status,
            )
        },
    )
}

/** What the registration button says for each answer. */
internal val ResourceItem.RegistrationStatus.labelResId: Int
    get() = when (this) {
        // Because this when is an expression over the enum, a new RegistrationStatus will not
        // compile until it gets a label here.
        ResourceItem.RegistrationStatus.UNANSWERED -> R.string.event_registration_unanswered
        ResourceItem.RegistrationStatus.GOING -> R.string.event_registration_going
        ResourceItem.RegistrationStatus.MAYBE -> R.string.event_registration_maybe
        ResourceItem.RegistrationStatus.NOT_GOING -> R.string.event_registration_not_going
        ResourceItem.RegistrationStatus.FULL_BOOKED -> R.string.event_registration_full
    }

/** The width-to-height ratio of a sized image (the post's media), or null where its size is unknown. */
internal fun ImageData.toAspectRatio(): ImageShape.Aspect? {
    // Without a width the ratio is unknown.
    val width = width ?: return null
    // A missing, zero or negative height also gives null, so the division below never divides by
    // zero or gives a negative ratio.
    val height = height?.takeIf { it > 0 } ?: return null
    // For example, 1200 wide by 800 high gives 1.5.
    return ImageShape.Aspect(width.toFloat() / height)
}

/*
 * The block feed's items (app.feed.ui.FeedMapper): the same parts as the communities feed's, with
 * each tap handed to the listener of the item's kind.
 */

/** The reactions on offer as their names come in the store's state, none where emoji reactions are off. */
private fun reactionsOnOffer(enabled: Boolean, names: List<String>): List<Reaction> =
    if (enabled) names.map { Reaction.valueOf(it) } else emptyList()

/**
 * A feed item of any kind but a learning one: an expanded item lists all of a post's files, a
 * collapsed one two; items are enabled unless a space's follow request is on its way.
 */
fun ContentItem.toFeedItem(
    imageRatioExperimentalEnabled: Boolean,
    dateTimeFormatter: DateTimeFormatter,
    dateTimeFormatProvider: DateTimeFormatProvider,
    mediaUrlBuilder: TextTransform,
    videoThumbnailUrlBuilder: StringMapper,
    learningWebLinkUrlBuilder: NameResolver,
    markdown: MarkdownRenderer,
    loading: Boolean,
    expanded: Boolean,
    onParentClicked: (ContentParent) -> Unit,
    onUserClicked: (SimpleUserInfo) -> Unit,
    onParentTap: (ContentParent) -> Unit,
    onUserTap: (SimpleUserInfo) -> Unit,
    articleListener: ContentEventListener,
    eventListener: MediaEventListener,
    eventDispatcher: EventDispatcher,
    pageListener: ItemEventListener,
    videoListener: GroupEventListener,
    playlistListener: HeaderEventListener,
    spaceListener: FolderEventListener,
    trainingCourseListener: MessageListener,
    emojiReactionsEnabled: Boolean,
    availableEmojiReactions: List<String>,
): ResourceItem? {
    // Each name from the store must be a Reaction name, since valueOf throws on any other; with
    // emoji reactions off every kind gets the plain like button.
    val offered = reactionsOnOffer(emojiReactionsEnabled, availableEmojiReactions)
    // Header and footer are computed once, before the kind is known, and passed to whichever card
    // is built.
    val header = toHeader(dateTimeFormatter, onParentClicked, onUserClicked)
    // The block feed never marks an item as focused, so the counts always show for kinds that have
    // reactions.
    val footer = toFooter(false)
    return when (this) {
        is ContentItem.Post -> {
            // Each tap is forwarded with the post's id, and the reaction taps pass !selected to
            // mean that the reaction is to be added.
            val actions = Content(
                toActions(
                    onLikeClick = { liked -> eventDispatcher.onRemove(id, liked == true) },
                    onVoteDown = { eventDispatcher.onSelect(id, vote?.userVote, UserVote.DOWN) },
                    onVoteUp = { eventDispatcher.onSelect(id, vote?.userVote, UserVote.UP) },
                    onCommentClick = { eventDispatcher.onChange(id, parent) },
                    isFocused = false,
                    reactions = offered,
                    onReactionClick = { reaction, selected -> eventDispatcher.onTap(id, reaction, !selected) },
                )
            )
            // the gallery's taps count its markdown images first, which are no media of the post
            val markdownImageCount = markdown.extractImageUrls(content).size
            // Collapsed posts show at most 2 files. A gallery tap index is shifted past the
            // markdown images: with 3 of them, index 4 opens image 1 of the post's images, while
            // index 1 becomes negative and is ignored.
            val media = toMediaSection(
                imageRatioExperimentalEnabled,
                if (expanded) null else 2,
                markdown,
                mediaUrlBuilder,
                videoThumbnailUrlBuilder,
                { _, index ->
                    (index - markdownImageCount).takeIf { it >= 0 }?.let { eventDispatcher.state(images.orEmpty(), it) }
                },
                eventDispatcher.completed,
                eventDispatcher.all,
            )
            // A tap on the cover's event is forwarded only when that event has a registration
            // status.
            val cover = toCoverItem(
                dateTimeFormatProvider,
                eventDispatcher.pending,
                eventDispatcher.failed,
                eventDispatcher.empty,
                { event -> event.registrationStatus?.let { eventDispatcher.onUpdate(event.id, id, it) } },
            )
            // The post card gets both the context line above it and the author line below it.
            toEventInfoItem(
                markdown,
                dateTimeFormatProvider,
                footer,
                actions,
                header,
                toSubHeader(dateTimeFormatter, onParentTap, onUserTap),
                cover,
                media,
                { tag -> eventDispatcher.loading(tag.name) },
                { eventDispatcher.onChange(id, parent) },
            )
        }

        is ContentItem.Article -> {
            // An article without a site does nothing on a tap; the elvis to Unit makes both
            // branches return Unit. The card tap and the comment button share this action.
            val open = { site?.let { articleListener.onFailure(id, it.id) } ?: Unit }
            // The like tap ignores the liked flag and passes only the article's and site's ids.
            val actions = Content(
                toActions(
                    onLikeClick = { _ -> site?.let { articleListener.onSuccess(id, it.id) } },
                    onCommentClick = open,
                    isFocused = false,
                    reactions = offered,
                    onReactionClick = { reaction, selected -> articleListener.onLoad(id, reaction, !selected) },
                )
            )
            // The article's card tap and its comment button run the same open action.
            toReplyItem(header, dateTimeFormatter, true, onParentTap, onUserTap, footer, actions, open)
        }

        is ContentItem.Event -> {
            // As with articles, an event without a site ignores card and comment taps.
            val open = { site?.let { eventListener.onSuccess(id, it.id) } ?: Unit }
            // The like tap passes only the event's id to onCancel, ignoring the liked flag.
            val actions = Content(
                toActions(
                    onLikeClick = { _ -> eventListener.onCancel(id) },
                    onCommentClick = open,
                    isFocused = false,
                    reactions = offered,
                    onReactionClick = { reaction, selected -> eventListener.onLoad(id, reaction, !selected) },
                )
            )
            // A registration tap also sends the spots left, which may be null.
            toEventFeedItem(
                dateTimeFormatProvider,
                dateTimeFormatter,
                loading,
                header,
                onParentTap,
                onUserTap,
                footer,
                actions,
                { state -> eventListener.onProgress(id, state, attendancy.spotsLeft) },
                open,
            )
        }

        is ContentItem.Page -> ResourceItem.ContentItem.Preview(
            resourceItemId = id.id,
            isEnabled = loading,
            onClick = { pageListener.onUpdated(id, parent) },
            contextHeader = header,
            header = authorHeader(author, parent, publication.date, dateTimeFormatter, onParentTap, onUserTap),
            socialInfo = footer,
            socialActions = Content(
                toActions(
                    onLikeClick = { liked -> pageListener.onDeleted(id, liked == true, reactions?.likes ?: 0) },
                    onCommentClick = { pageListener.onUpdated(id, parent) },
                    isFocused = false,
                    reactions = offered,
                    onReactionClick = { reaction, selected -> pageListener.onCreated(id, reaction, !selected) },
                )
            ),
            thumbnail = image?.let { ImageContent.WebImage(it.url) },
            title = title,
            subtitle = excerpt,
        )

        is ContentItem.Video -> ResourceItem.VideoCard.Preview(
            resourceItemId = id.id,
            isEnabled = loading,
            onClick = { videoListener.onEvent(id, parent) },
            id = id.id,
            header = authorHeader(author, parent, publication.date, dateTimeFormatter, onParentTap, onUserTap),
            socialInfo = footer,
            socialActions = null,
            thumbnail = thumbnail?.let { ImageContent.WebImage(it.url) },
            title = title?.let { ResourceOrString.ofText(it) },
            excerpt = description?.let { ResourceOrString.ofText(it) },
            videoCount = null,
        )

        is ContentItem.VideoPlaylist -> ResourceItem.VideoCard.Preview(
            resourceItemId = id.id,
            isEnabled = loading,
            onClick = { playlistListener.onEvent(id, parent) },
            id = id.id,
            header = authorHeader(author, parent, publication.date, dateTimeFormatter, onParentTap, onUserTap),
            socialInfo = footer,
            socialActions = null,
            thumbnail = thumbnail?.let { ImageContent.WebImage(it.url) },
            title = title?.let { ResourceOrString.ofText(it) },
            excerpt = description?.let { ResourceOrString.ofText(it) },
            videoCount = videoCount?.let { ResourceOrString.ofText(it.toString()) },
        )

        is ContentItem.Space -> {
            // as the space's own screen: the button follows or unfollows, and waits while a request is on its way
            val followButton = IxreLiaFollowButton(
                title = ResourceOrString.ofResource(
                    if (mySubscriptions.subscribed) {
                        // The label follows the current subscription: a subscribed space offers
                        // removal, any other offers adding.
                        R.string.action_s004_remove_from_followed_spaces
                    } else R.string.action_s003_add_to_followed_spaces
                ),
                enabled = loading,
                isFollowing = mySubscriptions.subscribed,
                listener = { spaceListener.onPush(id, mySubscriptions) },
            )
            // Both the picture and the excerpt are simply left out when the space has none.
            val picture = thumbnail?.thumbnail?.let { ImageContent.WebImage(it) }
            val text = description?.value?.let { ResourceOrString.ofText(it) }
            // Only a Small thumbnail gives the small card; any other thumbnail, or none, gives the
            // cover card.
            if (thumbnail is Thumbnail.Small) {
                // Both card forms take the same fields, so a change to one usually needs the same
                // change in the other.
                ResourceItem.PostItem.CardItem.Small(
                    resourceItemId = id.id, contextHeader = header, isEnabled = loading,
                    onClick = { spaceListener.onPull(id) }, title = title.value?.let { ResourceOrString.ofText(it) },
                    excerpt = text, thumbnail = picture, communityPrivacy = visibility.mapVisibilityStyle(),
                    followButton = followButton,
                )
            } else {
                // The cover form also serves spaces with no thumbnail, and then it has no picture.
                ResourceItem.PostItem.CardItem.Cover(
                    resourceItemId = id.id, contextHeader = header, isEnabled = loading,
                    onClick = { spaceListener.onPull(id) }, title = title.value?.let { ResourceOrString.ofText(it) },
                    excerpt = text, thumbnail = picture, communityPrivacy = visibility.mapVisibilityStyle(),
                    followButton = followButton,
                )
            }
        }

        // the course card (CourseCardMapper, off) is not drawn here
        is ContentItem.Learning -> null
    }
}

/**
 * A pinned block: a post's title, text, author line and counts, opened with a tap; other kinds
 * are not pinned. A pinned block has no reaction buttons, so emojiReactionsEnabled changes nothing.
 */
fun ContentItem.toBlockItem(
    dateTimeFormatter: DateTimeFormatter,
    markdown: MarkdownRenderer,
    onParentClicked: (ContentParent) -> Unit,
    onUserClicked: (SimpleUserInfo) -> Unit,
    onItemClicked: EventDispatcher,
    emojiReactionsEnabled: Boolean,
): ResourceItem? {
    // Only posts can be pinned; every other kind yields null and is not drawn as a block.
    if (this !is ContentItem.Post) return null
    return ResourceItem.ComplexItem.Pinned(
        resourceItemId = id.id,
        onClick = { onItemClicked.onChange(id, parent) },
        id = id.id,
        title = title?.let { ResourceOrString.ofText(it) },
        excerpt = content?.let { ResourceOrString.ofText(markdown.renderToPlainString(it)) },
        header = toSubHeader(dateTimeFormatter, onParentClicked, onUserClicked),
        socialInfo = toFooter(false),
    )
}
