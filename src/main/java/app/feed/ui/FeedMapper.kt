/*
 * Turns the feed store's state into a screen state and builds the callbacks that feed rows use to
 * send user input back to the same store. buildViewState first decides between an empty, error or
 * loading screen. When there are blocks it maps them through mapFeedItems or mapBlocks, depending
 * on the feed type, and maps the pending navigation through mapNavigationState. The row mappers
 * build fresh anonymous listener objects for each item; these capture the store and only dispatch
 * actions when a row is tapped. Menus built in mapNavigationState call private dispatch helpers,
 * which cast the navigation state back to the subtype the menu was built from.
 */
package app.feed.ui

import app.action.Action
import app.action.SolroBexState
import app.action.OpenAction
import app.action.SaveImageAction
import app.content13.ArticleAttachment
import app.content13.AttachmentId
import app.content13.ContentId
import app.content13.ContentItem
import app.content13.ContentParent
import app.content13.EventAttachment
import app.content13.FollowStatus
import app.content13.Link as LinkPreview
import app.content13.Media
import app.content13.PlayVideoAttachment
import app.content13.RegisterState
import app.content13.SiteId
import app.content13.SpaceId
import app.core.fn.Next
import app.core.fn.Reducer
import app.datetime.DateTimeFormatter
import app.di3.DrawableIds
import app.di3.ResourceIds
import app.event.mapper.ContentEventListener
import app.event.mapper.EventDispatcher
import app.event.mapper.FolderEventListener
import app.event.mapper.GroupEventListener
import app.event.mapper.HeaderEventListener
import app.event.mapper.ItemEventListener
import app.event.mapper.MediaEventListener
import app.event.mapper.MessageListener
import app.event.mapper.toBlockItem
import app.event.mapper.toFeedItem
import app.files.FileOpenResult
import app.files.LoadState
import app.helpers.DateTimeFormatProvider
import app.markdown.MarkdownRenderer
import app.media3.NameResolver
import app.media3.TextTransform
import app.menu2.ActionOption
import app.menu2.ItemSelection
import app.model.enums.UserInfo
import app.player2.StringMapper
import app.reaction.Reaction as Reaction2
import app.registration.events.RegistrationEvent
import app.space.subscription.SubscriptionAction
import app.action.FeedAction
import app.store3.SimpleLoadingState
import app.store3.Store
import app.text.ResourceOrString
import app.resources.ButtonStyle
import player.store.toPreviewModel
import solrobex.ActionType
import community.post.PostVoteSummary
import identifier.EventIdentifier
import ui.resourceitem.ResourceItem
import voting.VotingAction

/**
 * Builds one UiState from a state snapshot. The only values read from the store here are those the
 * row mappers take from store.currentState while mapping; everything else comes from
 * solroBexState. The formatter, URL builders and markdown renderer are not used directly but are
 * handed down to the row mappers and to mapNavigationState.
 */
fun buildViewState(
    store: Store<SolroBexState, FeedAction>,
    type: ActionType,
    solroBexState: SolroBexState,
    dateTimeFormatter: DateTimeFormatter,
    dateTimeFormatProvider: DateTimeFormatProvider,
    mediaUrlBuilder: TextTransform,
    videoThumbnailUrlBuilder: StringMapper,
    learningWebLinkUrlBuilder: NameResolver,
    markdown: MarkdownRenderer,
): UiState {
    // The block list is tested before anything else, so a non-empty list always yields Content,
    // even when isEmpty is true or the loading state is an error. The three non-content screens
    // appear only when there is nothing to show.
    return if (solroBexState.blockList.isEmpty()) {
        when {
            // isEmpty is checked ahead of the loading state, so an empty result wins over an error
            // when both hold.
            solroBexState.isEmpty -> {
                UiState.Empty
            }

            // The error screen's callback runs only when the user triggers it, not while the state
            // is built, and it dispatches SaveImageAction.SaveImageFailure to the same store.
            solroBexState.loadingState is SimpleLoadingState.Error -> {
                UiState.Error(
                    actionCallback = {
                        store.dispatch(SaveImageAction.SaveImageFailure)
                    },
                )
            }

            else -> {
                // Every other loading state with no blocks, idle included, shows the loading
                // screen tagged with the feed type.
                UiState.Loading(type)
            }
        }
    } else {
        // This when is an expression with no else branch, so it compiles only while DefaultKey and
        // PinnedKey cover every ActionType; a new subtype needs its own branch here.
        val items = when (type) {
            is ActionType.DefaultKey -> {
                // The default feed gets the full mapping, with listeners for articles, events,
                // pages, videos, playlists, spaces and training courses, and with the image-ratio
                // flag taken from the same state snapshot.
                mapFeedItems(
                    store = store,
                    items = solroBexState.blockList,
                    imageRatioExperimentalEnabled = solroBexState.isImageRatioExperimentalEnabled,
                    // the feed's type holds no expanded form: its items stay collapsed
                    expanded = false,
                    dateTimeFormatter = dateTimeFormatter,
                    dateTimeFormatProvider = dateTimeFormatProvider,
                    mediaUrlBuilder = mediaUrlBuilder,
                    videoThumbnailUrlBuilder = videoThumbnailUrlBuilder,
                    learningWebLinkUrlBuilder = learningWebLinkUrlBuilder,
                    markdown = markdown,
                )
            }

            is ActionType.PinnedKey -> {
                // Pinned blocks get the lighter mapping. It takes only the date formatter and
                // markdown renderer, and each row gets a single post dispatcher plus parent and
                // user callbacks.
                mapBlocks(
                    store = store,
                    items = solroBexState.blockList,
                    dateTimeFormatter = dateTimeFormatter,
                    markdown = markdown,
                )
            }
        }
        // Passed through unchanged; it describes loading further pages and is separate from the
        // full-screen state derived below.
        val moreLoadingState = solroBexState.loadingMoreState

        // The navigation state is mapped on every build, so any menu it holds is rebuilt with new
        // callbacks each time the view state is produced.
        val navigationIntent = mapNavigationState(store, solroBexState.navigationState, mediaUrlBuilder)
        val downloadLoadingState = solroBexState.downloadLoadingState
        // Folds the download state into the simpler loading type. For example, LoadState.Error
        // carrying a message becomes SimpleLoadingState.Error with the same message,
        // LoadState.Loading becomes Loading, and any other download state becomes Idle.
        val fullScreenLoadingState =
            when (downloadLoadingState) {
                is LoadState.Loading -> SimpleLoadingState.Loading
                is LoadState.Error -> SimpleLoadingState.Error(downloadLoadingState.errorMessage)
                else -> SimpleLoadingState.Idle
            }

        // Copied as is; nothing here checks it against moreLoadingState.
        val canLoadMore = solroBexState.isHasLoadMore

        // The content screen bundles the mapped rows with the navigation and loading states, so
        // one render sees all of them from the same snapshot.
        UiState.Content(
            feedType = type,
            blockList = items,
            navigationState = navigationIntent,
            fullScreenLoadingState = fullScreenLoadingState,
            moreLoadingState = moreLoadingState,
            canLoadMore = canLoadMore,
        )
    }
}

/**
 * Maps each OpenAction subtype to the matching NavigationIntent, mostly by copying fields one for
 * one. OpenEmpty becomes Idle. The space-follow and registration branches also build menus whose
 * option callbacks capture the store and this navigation state and dispatch when chosen. The
 * gallery branch converts images with mediaUrlBuilder. The when is an expression, so every
 * OpenAction subtype must have a branch.
 */
fun mapNavigationState(store: Store<SolroBexState, FeedAction>, navigationState: OpenAction, mediaUrlBuilder: TextTransform): NavigationIntent {
    return when (navigationState) {
        is OpenAction.OpenFile -> NavigationIntent.OpenFile(
            downloadUri = navigationState.downloadUri,
            remoteFileInfo = navigationState.remoteFileInfo,
        )

        // OpenEmpty is matched as a single object rather than with is, so it is compared by
        // equality.
        OpenAction.OpenEmpty -> NavigationIntent.Idle
        is OpenAction.OpenImageGallery -> NavigationIntent.OpenImageGallery(
            gallery = navigationState.gallery.map { it.toPreviewModel(mediaUrlBuilder) },
            index = navigationState.index,
        )

        is OpenAction.OpenMenuSpaceFollow -> NavigationIntent.OpenMenuSpaceFollow(
            ItemSelection.Simple(
                listOf(
                    ActionOption.Simple(
                        title =
                            if (navigationState.previousSpaceSubscription.notified) {
                                // The title and the icon are both keyed on the same notified flag.
                                // With notified true the option reads disable notifications with
                                // the notifications-off icon, and its callback,
                                // dispatchToggleSaved, dispatches UnregisterNotification. With
                                // notified false all three switch to the enable and register side.
                                ResourceOrString.factory.ofResource(ResourceIds.disable_notifications)
                            } else {
                                ResourceOrString.factory.ofResource(ResourceIds.enable_notifications)
                            },
                        iconResId =
                            if (navigationState.previousSpaceSubscription.notified) {
                                // Chosen by the same flag as the title above, so the icon and the
                                // text always agree.
                                DrawableIds.ic_notifications_off
                            } else {
                                DrawableIds.ic_notifications_on
                            },
                        actionCallback = { dispatchToggleSaved(navigationState, store) },
                    ),
                    ActionOption.Simple(
                        title = ResourceOrString.factory.ofResource(ResourceIds.unfollow),
                        iconResId = DrawableIds.ic_unfollow,
                        actionCallback = {
                            dispatchEventAction(store, navigationState)
                        },
                    ),
                ),
            ),
            previousSpaceSubscription = navigationState.previousSpaceSubscription,
        )

        is OpenAction.OpenParent -> NavigationIntent.OpenParent(parent = navigationState.parent)
        is OpenAction.OpenPlayVideo -> NavigationIntent.OpenPlayVideo(
            videoId = navigationState.videoId,
            parentId = navigationState.parentId,
        )

        is OpenAction.OpenPlayVideoPlaylist -> NavigationIntent.OpenPlayVideoPlaylist(
            videoPlaylistId = navigationState.videoPlaylistId,
            parentId = navigationState.parentId,
        )

        is OpenAction.OpenPost -> {
            // forceExpandedTags is forwarded unchanged along with the post id and parent.
            NavigationIntent.OpenPost(
                postId = navigationState.postId,
                parent = navigationState.parent,
                forceExpandedTags = navigationState.forceExpandedTags,
            )
        }

        is OpenAction.OpenStore -> NavigationIntent.OpenStore(uri = navigationState.uri)

        is OpenAction.OpenTag -> NavigationIntent.OpenTag(tagName = navigationState.tagName)
        is OpenAction.OpenUser -> NavigationIntent.OpenUser(user = navigationState.user)
        is OpenAction.OpenWebLink -> {
            // The intent's portalWebLink is filled from the action's calviNorWebLink; url and
            // organizationId are copied as they are.
            NavigationIntent.OpenWebLink(
                portalWebLink = navigationState.calviNorWebLink,
                url = navigationState.url,
                organizationId = navigationState.organizationId,
            )
        }

        is OpenAction.OpenRegistrationEvent -> {
            // Holds one option for each of the three register states, each with its own title,
            // icon and dispatch helper. The list built below decides which of them appear and in
            // what order.
            val options = mapOf<RegisterState, ActionOption>(
                RegisterState.GOING to
                    ActionOption.Simple(
                        title = ResourceOrString.factory.ofResource(ResourceIds.registerGoing),
                        iconResId = ButtonStyle.goingIcon,
                        actionCallback = { dispatchGoing(store, navigationState) },
                    ),
                RegisterState.NOT_GOING to
                    ActionOption.Simple(
                        title = ResourceOrString.factory.ofResource(ResourceIds.registerNotGoing),
                        iconResId = ButtonStyle.notGoingIcon,
                        actionCallback = { dispatchNotGoing(store, navigationState) },
                    ),
                RegisterState.NOT_SURE to
                    ActionOption.Simple(
                        title = ResourceOrString.factory.ofResource(ResourceIds.registerNotSure),
                        iconResId = ButtonStyle.notSureIcon,
                        actionCallback = { dispatchNotSure(store, navigationState) },
                    ),
            )
            // The menu order is fixed: GOING, then NOT_GOING, then NOT_SURE. With spotsLeft 0 the
            // menu shows only NOT_GOING and NOT_SURE; with spotsLeft null or 3 it shows all three.
            // mapNotNull drops any state missing from the map, though all three are present here.
            NavigationIntent.OpenRegistrationEvent(
                menu = ItemSelection.Simple(
                    buildList {
                        // "Going" is only offered when spots are unlimited or some are still left
                        if (navigationState.spotsLeft == null || navigationState.spotsLeft > 0) {
                            add(RegisterState.GOING)
                        }
                        // NOT_GOING and NOT_SURE are added whatever the spot count, so the menu is
                        // never empty.
                        add(RegisterState.NOT_GOING)
                        add(RegisterState.NOT_SURE)
                    }.mapNotNull { options[it] },
                ),
                previousRegisterState = navigationState.previousRegisterState,
            )
        }

        is OpenAction.OpenContent -> NavigationIntent.OpenContent(
            contentId = navigationState.contentId,
            parent = navigationState.parent,
        )

        is OpenAction.OpenSpace -> NavigationIntent.OpenSpace(spaceId = navigationState.spaceId)
        is OpenAction.OpenTrainingCourse -> NavigationIntent.OpenTrainingCourse(trainingCourseUrl = navigationState.trainingCourseUrl)
        is OpenAction.OpenStartTrainingCourse -> NavigationIntent.OpenStartTrainingCourse(firstTrainingCourseActivityUrl = navigationState.firstTrainingCourseActivityUrl)
    }
}

/**
 * Called only from the NOT_GOING option built in mapNavigationState. It requests the new state
 * together with the state as it was when the menu was built, and identifies the event by the
 * eventIdentifier the action carries.
 */
private fun dispatchNotGoing(store: Store<SolroBexState, FeedAction>, navigationState: OpenAction) {
    // The cast throws ClassCastException for any other subtype. It also smart-casts the parameter
    // so the fields below can be read.
    navigationState as OpenAction.OpenRegistrationEvent
    store.dispatchShared(
        RegistrationEvent.RequestRegisterEvent(
            RegisterState.NOT_GOING,
            navigationState.previousRegisterState,
            navigationState.eventIdentifier,
        ),
    )
}

/**
 * Called only from the NOT_SURE option. Apart from the requested state, it sends the same fields
 * as dispatchNotGoing and dispatchGoing.
 */
private fun dispatchNotSure(store: Store<SolroBexState, FeedAction>, navigationState: OpenAction) {
    navigationState as OpenAction.OpenRegistrationEvent
    store.dispatchShared(
        RegistrationEvent.RequestRegisterEvent(
            RegisterState.NOT_SURE,
            navigationState.previousRegisterState,
            navigationState.eventIdentifier,
        ),
    )
}

/**
 * Called only from the first option of the space-follow menu. It toggles on the notified flag of
 * the subscription as it was when the menu was built: true dispatches UnregisterNotification and
 * false dispatches RegisterNotification, and both carry the space id and that earlier
 * subscription.
 */
private fun dispatchToggleSaved(navigationState: OpenAction, store: Store<SolroBexState, FeedAction>) {
    navigationState as OpenAction.OpenMenuSpaceFollow
    // This reads the same flag that picked the option's title and icon, so the action sent always
    // matches what the user saw.
    if (navigationState.previousSpaceSubscription.notified) {
        store.dispatchShared(
            SubscriptionAction.UnregisterNotification(
                navigationState.spaceId,
                navigationState.previousSpaceSubscription,
            ),
        )
    } else {
        store.dispatchShared(
            SubscriptionAction.RegisterNotification(
                navigationState.spaceId,
                navigationState.previousSpaceSubscription,
            ),
        )
    }
}

/**
 * Called only from the unfollow option of the space-follow menu. Despite the name it always
 * dispatches UnFollowClicked with the space id and the subscription as it was when the menu was
 * built.
 */
private fun dispatchEventAction(store: Store<SolroBexState, FeedAction>, navigationState: OpenAction) {
    navigationState as OpenAction.OpenMenuSpaceFollow
    store.dispatchShared(
        SubscriptionAction.UnFollowClicked(
            navigationState.spaceId,
            navigationState.previousSpaceSubscription,
        ),
    )
}

/**
 * Called only from the GOING option, which the menu includes only when spotsLeft is null or above
 * zero.
 */
private fun dispatchGoing(store: Store<SolroBexState, FeedAction>, navigationState: OpenAction) {
    navigationState as OpenAction.OpenRegistrationEvent
    store.dispatchShared(
        RegistrationEvent.RequestRegisterEvent(
            RegisterState.GOING,
            navigationState.previousRegisterState,
            navigationState.eventIdentifier,
        ),
    )
}

/**
 * Maps pinned content items to rows through toBlockItem, and any item that comes back null is
 * dropped. Each item gets its own dispatcher, whose handlers ignore the item and act only on the
 * arguments they receive, so a tap on one row cannot change another row's data.
 */
fun mapBlocks(
    store: Store<SolroBexState, FeedAction>,
    items: List<ContentItem>,
    dateTimeFormatter: DateTimeFormatter,
    markdown: MarkdownRenderer,
): List<ResourceItem> {
    // The emoji flag is read from store.currentState while mapping, not from the snapshot passed
    // to buildViewState. A later change to it shows only after the rows are mapped again.
    return items.mapNotNull { item ->
        val emojiReactionAvailable = store.currentState.isEmojiReactionAvailable
        // All callbacks go to the store captured here and run at tap time. Some use dispatch and
        // some use dispatchShared. The sibling dispatcher in mapFeedItems routes each case the
        // same way.
        val eventDispatcher =
            object : EventDispatcher {
                override fun onChange(postId: ContentId.PostId, parent: ContentParent) {
                    store.dispatch(
                        Action.OnPostClicked(
                            postId = postId,
                            parent = parent,
                        ),
                    )
                }

                // An event registration started from a post attachment is identified by both the
                // post id and the attachment id. spotsLeft is always sent as null here, while the
                // event listener in mapFeedItems forwards the value it is given.
                override fun onUpdate(
                    attachmentId: AttachmentId,
                    postId: ContentId.PostId,
                    actualRegistrationStatus: RegisterState,
                ) {
                    store.dispatchShared(
                        RegistrationEvent.RequestMenuRegisterEvent(
                            eventIdentifier =
                                EventIdentifier.ByPostAndAttachment(
                                    postId = postId.id,
                                    attachmentId = attachmentId.id,
                                ),
                            actualRegistrationStatus = actualRegistrationStatus,
                            spotsLeft = null,
                        ),
                    )
                }

                // Despite the name, this dispatches the post like action, passing the liked flag
                // exactly as the row reports it.
                override fun onRemove(postId: ContentId.PostId, liked: Boolean) {
                    store.dispatch(
                        Action.OnPostLikeClicked(
                            postId = postId,
                            isLiked = liked,
                        ),
                    )
                }

                // oldVote is nullable for a post the user has not voted on yet; both votes are
                // forwarded so the vote can be applied against the earlier one.
                override fun onSelect(
                    postId: ContentId.PostId,
                    oldVote: PostVoteSummary.UserVote?,
                    newVote: PostVoteSummary.UserVote,
                ) {
                    store.dispatchShared(
                        VotingAction.Vote(
                            postId = postId,
                            previousVote = oldVote,
                            vote = newVote,
                        ),
                    )
                }

                // forceAdd is passed through unchanged with the reaction.
                override fun onTap(postId: ContentId.PostId, reaction: Reaction2, forceAdd: Boolean) {
                    store.dispatch(
                        Action.OnPostReactClicked(
                            postId = postId,
                            reaction = reaction,
                            forceAdd = forceAdd,
                        ),
                    )
                }

                // Each of these getters builds a new handler each time it is called. The link
                // handler forwards only the link's url.
                override fun getPending(): Next<LinkPreview> =
                    Next { link: LinkPreview ->
                        store.dispatch(Action.OnWebLinkClicked(url = link.url))
                    }

                // Unlike the other getters, this returns a plain function type; the tapped index
                // is sent as position together with the whole image list.
                override fun getState(): (List<Media>, Int) -> Unit =
                    { images: List<Media>, index: Int ->
                        store.dispatch(Action.OnImageClicked(images = images, position = index))
                    }

                // Only the attachment's videoId is forwarded.
                override fun getCompleted(): Next<PlayVideoAttachment> =
                    Next { playVideoAttachment: PlayVideoAttachment ->
                        store.dispatch(Action.VideoAction.Attachment(videoId = playVideoAttachment.videoId))
                    }

                // Document media go through dispatchShared, wrapped in
                // FileOpenResult.WithDocumentResult.WithMedia, rather than through a feed Action.
                override fun getAll(): Next<Media> =
                    Next { doc: Media ->
                        store.dispatchShared(FileOpenResult.WithDocumentResult.WithMedia(doc))
                    }

                // An article attachment with no site sends nothing, because the let block runs
                // only when site is non-null. Otherwise the article id is sent together with that
                // site's id.
                override fun getFailed(): Next<ArticleAttachment> =
                    Next { articleAttachment: ArticleAttachment ->
                        articleAttachment.site?.let {
                            store.dispatch(
                                Action.ArticleAction.Attachment(
                                    articleId = articleAttachment.id,
                                    siteId = it.id,
                                ),
                            )
                        }
                    }

                // The same rule applies as for articles: an event attachment without a site is
                // ignored when tapped.
                override fun getEmpty(): Next<EventAttachment> =
                    Next { eventAttachment: EventAttachment ->
                        eventAttachment.site?.let {
                            store.dispatch(
                                Action.EventAction.Attachment(
                                    eventId = eventAttachment.id,
                                    siteId = it.id,
                                ),
                            )
                        }
                    }

                // The tag string is forwarded as received.
                override fun getLoading(): Next<String> =
                    Next { tag: String ->
                        store.dispatch(Action.OnTagClicked(tag = tag))
                    }
            }

        // Parent and user taps in a block row map to the LinkedEntityAction cases. The emoji flag
        // read above decides whether reactions are enabled for the row.
        item.toBlockItem(
            dateTimeFormatter = dateTimeFormatter,
            markdown = markdown,
            onParentClicked = { parent: ContentParent ->
                store.dispatch(Action.LinkedEntityAction.Parent(parent = parent))
            },
            onUserClicked = { user: UserInfo ->
                store.dispatch(Action.LinkedEntityAction.User(user = user))
            },
            onItemClicked = eventDispatcher,
            emojiReactionsEnabled = emojiReactionAvailable,
        )
    }
}

/**
 * Maps default-feed items to rows through toFeedItem and drops null results. For each item it
 * builds one listener per content kind plus four parent and user callbacks, and toFeedItem decides
 * which of them a row uses. Every handler acts only on its arguments and the captured store.
 */
fun mapFeedItems(
    store: Store<SolroBexState, FeedAction>,
    items: List<ContentItem>,
    imageRatioExperimentalEnabled: Boolean,
    expanded: Boolean,
    dateTimeFormatter: DateTimeFormatter,
    dateTimeFormatProvider: DateTimeFormatProvider,
    mediaUrlBuilder: TextTransform,
    videoThumbnailUrlBuilder: StringMapper,
    learningWebLinkUrlBuilder: NameResolver,
    markdown: MarkdownRenderer,
): List<ResourceItem> {
    // Three values come from store.currentState while each item is mapped: the emoji flag, the
    // list of emoji reactions and the space follow states. A change in any of them needs a new
    // mapping to show.
    return items.mapNotNull { item ->
        val emojiReactionAvailable = store.currentState.isEmojiReactionAvailable
        // For example, a space whose id maps to Loading in spaceFollowStates gets loading false. A
        // space with no entry, or with any other state, gets true, as does every non-space item.
        val emojiReactions = store.currentState.availableEmojiReactions
        // False only for a space whose follow request is still in progress
        val loading = (item !is ContentItem.Space) || (store.currentState.spaceFollowStates[item.id.id] != SimpleLoadingState.Loading)

        // Handlers for article rows: onLoad sends a reaction, onSuccess sends a like using only
        // the article id, and onFailure opens the article block with its site id.
        val articleListener =
            object : ContentEventListener {
                override fun onLoad(articleId: ContentId.ArticleId, reaction: Reaction2, forceAdd: Boolean) {
                    store.dispatch(Action.OnArticleReactClicked(articleId, reaction, forceAdd))
                }

                override fun onSuccess(articleId: ContentId.ArticleId, siteId: SiteId) {
                    store.dispatch(Action.OnArticleLikeClicked(articleId = articleId))
                }

                // The site id is sent only by this handler; the like handler above leaves it out.
                override fun onFailure(articleId: ContentId.ArticleId, siteId: SiteId) {
                    store.dispatch(Action.ArticleAction.Block(articleId, siteId))
                }
            }

        // Handlers for event rows. Like the article listener, they split into a reaction, a block
        // open that carries the site, a like, and a registration menu request.
        val eventListener =
            object : MediaEventListener {
                override fun onLoad(eventId: ContentId.EventId, reaction: Reaction2, forceAdd: Boolean) {
                    store.dispatch(Action.OnEventReactClicked(eventId, reaction, forceAdd))
                }

                override fun onSuccess(eventId: ContentId.EventId, siteId: SiteId) {
                    store.dispatch(Action.EventAction.Block(eventId, siteId))
                }

                // Despite the name, this dispatches the event like action, with the event id only.
                override fun onCancel(eventId: ContentId.EventId) {
                    store.dispatch(Action.OnEventLikeClicked(eventId))
                }

                // Events are identified by their own id here, and spotsLeft is forwarded so the
                // registration side gets the count the row reported.
                override fun onProgress(eventId: ContentId.EventId, actualRegistrationStatus: RegisterState, spotsLeft: Int?) {
                    store.dispatchShared(
                        RegistrationEvent.RequestMenuRegisterEvent(
                            eventIdentifier = EventIdentifier.ById(eventId.id),
                            actualRegistrationStatus = actualRegistrationStatus,
                            spotsLeft = spotsLeft,
                        ),
                    )
                }
            }

        // This matches the dispatcher in mapBlocks case for case, so post rows behave the same in
        // both feeds. A change to one should be mirrored in the other.
        val eventDispatcher =
            object : EventDispatcher {
                override fun onChange(postId: ContentId.PostId, parent: ContentParent) {
                    store.dispatch(
                        Action.OnPostClicked(
                            postId = postId,
                            parent = parent,
                        ),
                    )
                }

                override fun onUpdate(
                    attachmentId: AttachmentId,
                    postId: ContentId.PostId,
                    actualRegistrationStatus: RegisterState,
                ) {
                    store.dispatchShared(
                        RegistrationEvent.RequestMenuRegisterEvent(
                            eventIdentifier =
                                EventIdentifier.ByPostAndAttachment(
                                    postId = postId.id,
                                    attachmentId = attachmentId.id,
                                ),
                            actualRegistrationStatus = actualRegistrationStatus,
                            spotsLeft = null,
                        ),
                    )
                }

                override fun onRemove(postId: ContentId.PostId, liked: Boolean) {
                    store.dispatch(
                        Action.OnPostLikeClicked(
                            postId = postId,
                            isLiked = liked,
                        ),
                    )
                }

                override fun onSelect(
                    postId: ContentId.PostId,
                    oldVote: PostVoteSummary.UserVote?,
                    newVote: PostVoteSummary.UserVote,
                ) {
                    store.dispatchShared(
                        VotingAction.Vote(
                            postId = postId,
                            previousVote = oldVote,
                            vote = newVote,
                        ),
                    )
                }

                override fun onTap(postId: ContentId.PostId, reaction: Reaction2, forceAdd: Boolean) {
                    store.dispatch(
                        Action.OnPostReactClicked(
                            postId = postId,
                            reaction = reaction,
                            forceAdd = forceAdd,
                        ),
                    )
                }

                override fun getPending(): Next<LinkPreview> =
                    Next { link: LinkPreview ->
                        store.dispatch(Action.OnWebLinkClicked(url = link.url))
                    }

                override fun getState(): (List<Media>, Int) -> Unit =
                    { images: List<Media>, index: Int ->
                        store.dispatch(Action.OnImageClicked(images = images, position = index))
                    }

                override fun getCompleted(): Next<PlayVideoAttachment> =
                    Next { playVideoAttachment: PlayVideoAttachment ->
                        store.dispatch(Action.VideoAction.Attachment(videoId = playVideoAttachment.videoId))
                    }

                override fun getAll(): Next<Media> =
                    Next { doc: Media ->
                        store.dispatchShared(FileOpenResult.WithDocumentResult.WithMedia(doc))
                    }

                override fun getFailed(): Next<ArticleAttachment> =
                    Next { articleAttachment: ArticleAttachment ->
                        articleAttachment.site?.let {
                            store.dispatch(
                                Action.ArticleAction.Attachment(
                                    articleId = articleAttachment.id,
                                    siteId = it.id,
                                ),
                            )
                        }
                    }

                override fun getEmpty(): Next<EventAttachment> =
                    Next { eventAttachment: EventAttachment ->
                        eventAttachment.site?.let {
                            store.dispatch(
                                Action.EventAction.Attachment(
                                    eventId = eventAttachment.id,
                                    siteId = it.id,
                                ),
                            )
                        }
                    }

                override fun getLoading(): Next<String> =
                    Next { tag: String ->
                        store.dispatch(Action.OnTagClicked(tag = tag))
                    }
            }

        // Page rows: onCreated sends a reaction, onUpdated opens the content with its parent, and
        // onDeleted sends a like with the current liked flag and like count.
        val pageListener = object : ItemEventListener {
            override fun onCreated(contentId: ContentId.PageId, reaction: Reaction2, forceAdd: Boolean) {
                store.dispatch(Action.OnPageReactClicked(contentId, reaction, forceAdd))
            }

            override fun onUpdated(contentId: ContentId.PageId, parent: ContentParent) {
                store.dispatch(Action.OnContentClicked(contentId, parent))
            }

            override fun onDeleted(contentId: ContentId.PageId, liked: Boolean, likeCount: Int) {
                store.dispatch(Action.OnContentLikeClicked(contentId, liked, likeCount))
            }
        }
        // A video tap sends only the video id; the parent argument is not forwarded.
        val videoListener = object : GroupEventListener {
            override fun onEvent(videoId: ContentId.VideoId, parent: ContentParent) {
                store.dispatch(Action.VideoAction.Block(videoId))
            }
        }

        // Playlist taps work the same way, forwarding only the playlist id.
        val playlistListener = object : HeaderEventListener {
            override fun onEvent(videoPlaylistId: ContentId.VideoPlaylistId, parent: ContentParent) {
                store.dispatch(Action.VideoPlaylistAction.Block(videoPlaylistId))
            }
        }

        // onPull opens the space. onPush starts a follow flow whose step depends on the current
        // subscription.
        val spaceListener = object : FolderEventListener {
            override fun onPull(communityId: ContentId.SpaceId) {
                store.dispatch(Action.OnSpaceClicked(communityId))
            }

            // A subscribed space opens the follow bottom sheet; an unsubscribed one requests a
            // follow directly. Both convert the ContentId.SpaceId into a SpaceId built from the
            // same id and send the subscription as the row saw it.
            override fun onPush(communityId: ContentId.SpaceId, actualSpaceSubscriptions: FollowStatus) {
                if (actualSpaceSubscriptions.subscribed) {
                    store.dispatchShared(
                        SubscriptionAction.RequestFollowBottomSheet(
                            spaceId = SpaceId(communityId.id),
                            currentSpaceSubscriptions = actualSpaceSubscriptions,
                        ),
                    )
                } else {
                    store.dispatchShared(
                        SubscriptionAction.RequestFollow(
                            spaceId = SpaceId(communityId.id),
                            currentSpaceSubscriptions = actualSpaceSubscriptions,
                        ),
                    )
                }
            }
        }

        // Training-course rows pass URLs: logInfo starts learning at the first activity URL, and
        // logError opens the learning URL.
        val trainingCourseListener = object : MessageListener {
            override fun logInfo(firstLearningActivityUrl: String) {
                store.dispatch(Action.OnStartLearningClicked(firstLearningActivityUrl))
            }

            override fun logError(learningUrl: String) {
                store.dispatch(Action.OnLearningClicked(learningUrl))
            }
        }
        // Two pairs of parent and user callbacks are passed: the first dispatches
        // LinkedEntityAction cases and the second ParentOrUserAction cases. Which tap uses which
        // pair is decided inside toFeedItem. The expanded flag comes from buildViewState, which
        // always passes false.
        item.toFeedItem(
            imageRatioExperimentalEnabled = imageRatioExperimentalEnabled,
            dateTimeFormatter = dateTimeFormatter,
            dateTimeFormatProvider = dateTimeFormatProvider,
            mediaUrlBuilder = mediaUrlBuilder,
            videoThumbnailUrlBuilder = videoThumbnailUrlBuilder,
            learningWebLinkUrlBuilder = learningWebLinkUrlBuilder,
            markdown = markdown,
            loading = loading,
            expanded = expanded,
            onParentClicked = { parent: ContentParent ->
                store.dispatch(Action.LinkedEntityAction.Parent(parent = parent))
            },
            onUserClicked = { user: UserInfo ->
                store.dispatch(Action.LinkedEntityAction.User(user = user))
            },
            onParentTap = { parent: ContentParent ->
                store.dispatch(Action.ParentOrUserAction.Parent(parent = parent))
            },
            onUserTap = { user: UserInfo ->
                store.dispatch(Action.ParentOrUserAction.User(user = user))
            },
            articleListener = articleListener,
            eventListener = eventListener,
            eventDispatcher = eventDispatcher,
            pageListener = pageListener,
            videoListener = videoListener,
            playlistListener = playlistListener,
            spaceListener = spaceListener,
            trainingCourseListener = trainingCourseListener,
            emojiReactionsEnabled = emojiReactionAvailable,
            availableEmojiReactions = emojiReactions,
        )
    }
}
