/*
 * Builds CommentAdapter by hand with a fixed clock and throwing proxies for collaborators the rows
 * must not need, and feeds it one root comment and one reply. It then creates and binds a view
 * holder for each position directly, without a RecyclerView. The bound rows are checked for
 * author, text and like count. Which layout each comment got is told apart by whether the row
 * holds comment_availability. Three clicks go through the rows' views, and the listener appends
 * each to one list, so the final assertion checks both which callbacks fire and in what order.
 */
package com.calvinor.android.features.comment.widget

import android.text.SpannedString
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.documents3.LocalizedDocument.FileDocument
import app.helpers.DateTimeFormatProvider
import app.helpers.EnglishLanguages
import app.links.DayPart
import app.links.TimeProvider
import app.reaction.Reaction
import app.result3.UserNameFormatter
import coil.ImageLoader
import com.calvinor.android.AppContainer
import com.calvinor.android.R
import commentlist.CommentItemListener
import dynamictheme.ThemeConfigFactory
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ui.comment.UiComment
import user.UserSimple

/**
 * The comment list of a content's details screen (job 28), as the still off ContentDetailsFragment
 * builds it: a root comment in the full row, a reply in the compact one, and the row's taps
 * reaching the screen's listener with the comment's id.
 */
@RunWith(RobolectricTestRunner::class)
class CommentAdapterTest {

    // The application builds its theme at start; the rows' link previews read it.
    private val themeBefore = AppContainer.themeHolder.config.also {
        // Runs in the property initializer, so the global theme is swapped once per test instance
        // before the test body runs; the previous value is kept so restoreTheme can put it back.
        AppContainer.themeHolder.config = ThemeConfigFactory.create(RuntimeEnvironment.getApplication(), false, 0xFF1565C0.toInt(), null)
    }

    @After
    fun restoreTheme() {
        // AppContainer.themeHolder is process-wide, so without this restore the test's theme would
        // leak into later tests in the same process.
        AppContainer.themeHolder.config = themeBefore
    }

    @Test
    fun aCommentShowsItsAuthorTextAndLikesAndReportsItsTaps() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Both proxied arguments throw on any call, so binding these two rows must not touch the
        // date-time format provider or the user name formatter.
        val adapter = CommentAdapter(
            false,
            unused(DateTimeFormatProvider::class.java),
            EnglishLanguages,
            ImageLoader.Builder(activity).build(),
            object : TimeProvider {
                // Time is pinned to zero millis and a fixed day part, so nothing the rows derive
                // from the clock varies between runs.
                override fun currentTimeMillis() = 0L
                override fun currentDayPart() = DayPart.AFTERNOON
            },
            unused(UserNameFormatter::class.java),
        )
        val taps = mutableListOf<String>()
        adapter.listener = object : CommentItemListener {
            override fun onMentionClick(userId: String) {}
            override fun onReactionChanged(commentId: String, reaction: Reaction, selected: Boolean) {}
            override fun onLikeClick(commentId: String, isLiked: Boolean) {}
            override fun onReplyClick(commentId: String) {}
            override fun onSeeOriginalClick(commentId: String) {}
            override fun onAuthorClick(author: UserSimple) { taps += "author ${author.id}" }
            override fun onLikesClick(commentId: String) { taps += "likes $commentId" }
            override fun onLinkClick(commentId: String, url: String) {}
            override fun onMoreActionsClick(commentId: String) { taps += "more $commentId" }
            override fun onFileClick(commentId: String, file: FileDocument) {}
            override fun onImageClick(commentId: String, image: FileDocument) {}
        }
        adapter.submitList(listOf(comment("c1", "Nice read", isReply = false), comment("c2", "Agreed", isReply = true)))

        val parent = FrameLayout(activity)
        // getItemViewType decides the layout from the item at that position, which is how the root
        // and the reply come out as different rows; the FrameLayout only serves as the parent for
        // creation.
        val root = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0)).also { adapter.onBindViewHolder(it, 0) }.itemView
        val reply = adapter.onCreateViewHolder(parent, adapter.getItemViewType(1)).also { adapter.onBindViewHolder(it, 1) }.itemView

        assertEquals("Ann Lee", root.requireViewById<TextView>(R.id.comment_author_name).text.toString())
        assertEquals("Nice read", root.requireViewById<TextView>(R.id.comment_text).text.toString())
        // The count comes from likesCount = 3, which comment() sets for every comment.
        assertEquals("3 likes", root.requireViewById<TextView>(R.id.comment_info_like).text.toString())
        assertNull(root.findViewById<View>(R.id.comment_availability))
        assertNotNull(reply.findViewById<View>(R.id.comment_availability))
        assertEquals("Agreed", reply.requireViewById<TextView>(R.id.comment_text).text.toString())

        root.requireViewById<View>(R.id.comment_info_like).performClick()
        root.requireViewById<View>(R.id.comment_more_actions).performClick()
        // Both comments share author u1, so the reply's author image reports the same id the root
        // row would.
        reply.requireViewById<View>(R.id.comment_author_image).performClick()
        assertEquals(listOf("likes c1", "more c1", "author u1"), taps)
    }

    /**
     * Returns a dynamic proxy for an interface type whose handler throws IllegalStateException
     * naming the called method. toString, equals and hashCode also go through the handler, so even
     * printing the object fails. Proxy.newProxyInstance rejects a type that is not an interface.
     */
    private fun <T> unused(type: Class<T>): T =
        type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ -> error("${method.name} is not used") })

    /**
     * Every optional part is null, false or empty, so only the id, text and reply flag differ
     * between the two rows; the author and like count are the same for both.
     */
    private fun comment(id: String, text: String, isReply: Boolean) = UiComment(
        commentId = id,
        text = SpannedString(text),
        translation = null,
        author = UserSimple(id = "u1", organizationId = "o1", fullName = "Ann Lee"),
        commentStatus = null,
        commentParentStatus = null,
        isMarkedAsRelevant = false,
        canEdit = true,
        canHide = false,
        mentionsDetails = null,
        link = null,
        filesWithVideoAsFiles = null,
        filesWithoutImagesAndVideoAsFiles = null,
        imagesWithImagesAsFiles = null,
        createdAt = null,
        likesCount = 3,
        reactionInfo = null,
        hasUserLiked = false,
        canShowMentions = false,
        canBeTranslated = false,
        canBeReported = true,
        canBeMarkAsRelevant = false,
        canReply = true,
        isSubComment = isReply,
        isLoading = false,
        isEmojiReactionActivated = false,
        availableEmojiReaction = emptyList(),
        currentUserReaction = null,
    )
}
