/*
 * Builds a ContentDetailsState by hand and passes it to mapContentState with an English language
 * set and a MarkdownRenderer. The state is idle everywhere except for a loaded content, a comment
 * list from the network and one comment whose like failed. The result is unwrapped by casts from
 * Destination.Details to ScreenState.Data and its CommentState.Data, so a different mapping fails
 * with a ClassCastException before any assertion. The checks cover the title taken from the
 * English text, the reaction header and badges, the reactions offered, the split of pinned and
 * other comments, and the like error keyed by comment id.
 */
package app.comments

import app.account2.InMemoryOwnerSources
import app.auth.AuthState
import app.comment.action.CommentActionResult
import app.comment.action.ContentDetailsState
import app.comment.action.ContentTranslationState
import app.comment.action.Navigation
import app.comment.action.ReportAvailability
import app.comment.action.ShareAction
import app.comment.action.TranslationResult
import app.comment.action.ViewerAction
import app.comment2.ResourceItem
import app.customer.ItemStatus
import app.errors.CommentError
import app.feed.item.ActionItem
import app.feed2.LocalizedString
import app.files.LoadState
import app.files.OpenRequest
import app.helpers.EnglishLanguages
import app.helpers.unused
import app.instance2.Instance
import app.markdown.MarkdownRenderer
import app.permissions.PermissionSource
import app.reaction.Reaction
import app.reaction.ReactionCount
import app.reaction.ReactionCounts
import app.store3.SimpleLoadingState
import app.util3.ErrorMessage
import badge.BadgeContent
import comment.Comment
import comment.CommentList
import content2.Content
import content2.ContentType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Job 28, reading a content: the screen's state, as the presenter (CommentsViewModel) maps the details store's
 * state, shows a loaded content with its title and its three most given emoji reactions, its pinned and other
 * comments as rows, and a comment's failed like as the comment list's error.
 */
@RunWith(RobolectricTestRunner::class)
class ContentScreenStateTest {
    /**
     * Five counts whose total, 11, equals their sum 1+5+0+3+2. The header is expected to show
     * three badges out of these five.
     */
    private val counts = ReactionCounts(
        listOf(
            ReactionCount(Reaction.JOY, 1), ReactionCount(Reaction.HEART, 5), ReactionCount(Reaction.CRY, 0),
            ReactionCount(Reaction.THUMBS_UP, 3), ReactionCount(Reaction.SURPRISED, 2),
        ), 11
    )

    /**
     * Only the id and the reaction counts vary: k1 gets the counts above, and k2 gets none.
     */
    private fun comment(id: String, reactions: ReactionCounts?) = Comment(
        id, ResourceItem.Content("c1"), null, true, 0, false, 2, null, null, null, null, false, false, ItemStatus.LIVE,
        false, null, "i1", null, null, false, LocalizedString(mapOf("en" to "Comment $id")), reactions, emptyList(),
    )

    @Test
    fun aLoadedContentShowsItsTitleTopReactionsAndComments() {
        val content = Content(
            "c1", null, false, false, 2, ContentType.NEWS, null, true, true, true, true, Instance("i1", "Main", "main"),
            false, 0, null, true, null, LocalizedString(mapOf("en" to "Welcome aboard")), null, null, emptyList(), null,
            null, counts, emptyList(),
        )
        // The same ErrorMessage instance feeds both the failed like and the expected error.
        val offline = ErrorMessage.fromText("offline")
        // commentListCache is null, so the comment rows can come only from commentListNetwork. The
        // like error for k2 is the only failure in the state.
        val state = ContentDetailsState(
            ownerState = AuthState.Authenticated(InMemoryOwnerSources.sampleOwner(), InMemoryOwnerSources.sampleToken()),
            saveItemLoadingState = SimpleLoadingState.Idle, savedItem = null, downloadLoadingState = LoadState.Idle,
            fileToOpen = null, fileLevel = OpenRequest.Empty, organizationId = "o1", content = content,
            entityIdentifier = null, observedContentIdentifier = null, commentableEntityIdentifier = null,
            contentLevel = ViewerAction.Back, contentLoadingState = app.comment.action.LoadState.Idle,
            contentLikeState = SimpleLoadingState.Idle, webContentUrl = null, webViewSize = PermissionSource(0, 200, 0L),
            webLoadingState = SimpleLoadingState.Idle, webIsFullScreen = false, cookie = null,
            cookieLoadingState = SimpleLoadingState.Idle, commentLoadingState = SimpleLoadingState.Idle,
            commentListCache = null,
            commentListNetwork = CommentList(comments = listOf(comment("k2", null)), pinnedComments = listOf(comment("k1", counts))),
            openFileErrorState = CommentActionResult.Success,
            commentsLikeLoadingState = mapOf("k2" to SimpleLoadingState.Error(offline)),
            commentsHideLoadingState = emptyMap<String, SimpleLoadingState>(),
            commentsMarkAsRelevantLoadingState = emptyMap<String, SimpleLoadingState>(),
            commentUserTranslationState = emptyMap<String, TranslationResult>(), infoLikeState = Navigation.Close,
            shareState = ShareAction.Empty,
            commentsLikeChanged = emptyList<String>(), contentLikeChanged = false, contentSaveChanged = false,
            commentMoreState = app.comment.action.CommentState.Closed, contentMoreState = ReportAvailability.Closed,
            linkIsCopied = false, savedContentLikeState = null, contentTranslationSet = null,
            contentTranslationState = ContentTranslationState.Idle, isEmojiReactionAvailable = true,
            availableEmojiReactions = listOf("HEART", "JOY"),
        )
        val screen = mapContentState(
            state, EnglishLanguages, unused(), MarkdownRenderer(RuntimeEnvironment.getApplication(), null, unused())
        )

        val data = (screen as Destination.Details).screenState as ScreenState.Data
        assertEquals("Welcome aboard", data.title)
        val topThree = data.uiSocialInformation!!.header as ActionItem.Reaction2.Emoji
        // The header text is the total passed to ReactionCounts.
        assertEquals("11", topThree.text.text)
        assertEquals(listOf("\u2764\uFE0F", "\uD83D\uDC4D", "\uD83D\uDE2E"), topThree.badges.map { (it as BadgeContent.Text).text.text })
        // The reaction names given as strings in the state come back as Reaction values in the
        // same order.
        assertEquals(listOf(Reaction.HEART, Reaction.JOY), data.uiSocialAction!!.availableReactionTypes)

        val comments = data.commentScreenState as CommentState.Data
        // Pinned comments become the relevant list, and the other comments become the not-relevant
        // list.
        val pinned = comments.relevantCommentList!!.single()
        assertEquals("k1", pinned.commentId)
        // The pinned comment carries reaction counts, and the test expects it to show the reaction
        // total and no likes count.
        assertEquals(null, pinned.likesCount)
        assertEquals("11", pinned.reactionInfo!!.text.text)
        assertEquals(listOf("k2"), comments.notRelevantCommentList!!.map { it.commentId })
        // The failed like of k2 is reported as the comment list's error, keyed by that comment's
        // id and carrying the original message.
        assertEquals(CommentError.KeyedLoadFailed("k2", offline), comments.error)
    }
}
