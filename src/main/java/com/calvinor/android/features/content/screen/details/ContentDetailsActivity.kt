package com.calvinor.android.features.content.screen.details

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.viewModels
import androidx.lifecycle.distinctUntilChanged
import app.comment.action.ContentDetailsCommand
import app.comments.Destination
import app.content3.ContentViewModel
import app.content5.ContentIdentifier
import app.links.AppIntents
import app.livedata.observeNonNull
import com.calvinor.android.features.contentlegacy.SaveContentCommentActivity
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.parcelize.Parcelize

/**
 * Host of a content's details screen: it is opened with the content's identifier and the screen
 * it was opened from.
 */
@AndroidEntryPoint
class ContentDetailsActivity : Hilt_ContentDetailsActivity() {

    /** Set by ContentDetailsActivityBinder when the component injects the screen. */
    lateinit var appIntents: AppIntents

    private val viewModel: ContentViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment draws only the details; a comment, a reply or an edit sends the view model to
        // the comment editor, which this host opens before it goes back to the details.
        viewModel.presenter.distinctUntilChanged().observeNonNull(this) { destination ->
            if (destination is Destination.SaveComment) {
                startActivity(saveCommentIntent(destination))
                viewModel.dispatchCommand(ContentDetailsCommand.OnDismissed)
            }
        }
        if (supportFragmentManager.findFragmentByTag(FRAGMENT_TAG) == null) {
            val contentIdentifier = intent.getParcelableExtra<ContentIdentifier>(EXTRA_CONTENT_IDENTIFIER)!!
            supportFragmentManager.beginTransaction()
                .add(android.R.id.content, ContentDetailsFragment.newInstance(contentIdentifier), FRAGMENT_TAG)
                .commit()
        }
    }

    /** The content comment editor, with where this screen was opened from for the editor's way back. */
    private fun saveCommentIntent(to: Destination.SaveComment): Intent {
        val from = intent.getParcelableExtra<ComingFrom>(EXTRA_IS_COMING_FROM)
        val stream = (from as? ComingFrom.Stream)?.streamConfigurationId
        return when {
            from is ComingFrom.Search && to.commentId != null ->
                SaveContentCommentActivity.createCommentFromSearchIntent(this, to.contentId, to.instanceId, to.parentCommentId, to.commentId)
            from is ComingFrom.Search ->
                SaveContentCommentActivity.createReplyFromSearchIntent(this, to.contentId, to.instanceId, to.parentCommentId, to.replyCommentAuthor)
            to.commentId != null ->
                SaveContentCommentActivity.createIntent(this, stream, to.contentId, to.instanceId, to.parentCommentId, to.commentId)
            else -> SaveContentCommentActivity.createReplyWithStreamIntent(this, stream, to.contentId, to.instanceId, to.parentCommentId, to.replyCommentAuthor)
        }
    }

    sealed class ComingFrom : Parcelable {

        @Parcelize
        object Default : ComingFrom()

        @Parcelize
        object NotificationCenter : ComingFrom()

        @Parcelize
        object Shortcut : ComingFrom()

        @Parcelize
        object Search : ComingFrom()

        @Parcelize
        data class Stream(val streamConfigurationId: String) : ComingFrom()
    }

    companion object {
        private const val FRAGMENT_TAG = "frag:contentDetails"
        private const val EXTRA_CONTENT_IDENTIFIER = "com.calvinor.android.extra.CONTENT_IDENTIFIER"
        private const val EXTRA_IS_COMING_FROM = "com.calvinor.android.extra.EXTRA_IS_COMING_FROM"

        /**
         * Creates an intent that shows the [contentIdentifier] content; [comingFrom] is kept for
         * the screen it was opened from.
         */
        @JvmStatic
        @JvmOverloads
        fun createIntent(
            context: Context,
            contentIdentifier: ContentIdentifier,
            comingFrom: ComingFrom? = null,
        ): Intent = Intent(context, ContentDetailsActivity::class.java)
            .putExtra(EXTRA_CONTENT_IDENTIFIER, contentIdentifier)
            .putExtra(EXTRA_IS_COMING_FROM, comingFrom)
    }
}
