package com.calvinor.android.features.content.screen.details

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.viewModels
import androidx.lifecycle.distinctUntilChanged
import analytics3.AnalyticsScreen2 as AnalyticsScreen
import app.comment.action.ContentDetailsCommand
import app.comments.Destination
import app.content3.ContentViewModel
import app.content5.ContentIdentifier
import app.links.AppIntents
import app.livedata.observeNonNull
import com.calvinor.android.features.attachment.ImageFullscreenGalleryActivity
import com.calvinor.android.features.contentlegacy.SaveContentCommentActivity
import com.calvinor.android.features.garrilio.ui.sharer.SocialSharerActivity
import com.calvinor.android.features.report.ui.details.ReportDetailsActivity
import com.calvinor.android.features.user.directory.ui.profile.UserProfileDetailsActivity
import com.calvinor.android.features.webpages.screen.WebpagesActivity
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
        // The fragment draws only the details; where the view model sends the user (the comment
        // editor, a profile, a report, images, a linked screen or page) this host opens, or it ends
        // the screen, before the view model goes back to the details.
        viewModel.presenter.distinctUntilChanged().observeNonNull(this) { destination ->
            val screen = when (destination) {
                is Destination.SaveComment -> saveCommentIntent(destination)
                is Destination.UserProfile -> UserProfileDetailsActivity.createIntent(this, destination.userId, destination.organizationId)
                is Destination.Report -> ReportDetailsActivity.createIntent(this, destination.commentId)
                is Destination.Image -> ImageFullscreenGalleryActivity.newIntent(this, destination.position, destination.imageUrls)
                is Destination.ShareContent -> SocialSharerActivity.createIntent(this, destination.contentId, destination.socialNetworkId)
                is Destination.OpenWeb -> WebpagesActivity.createIntent(this, AnalyticsScreen.NONE, destination.url)
                else -> null
            }
            when {
                screen != null -> startActivity(screen)
                destination is Destination.WebLink ->
                    appIntents.openWebLinkFromContext(destination.url, destination.platformWebLink, destination.organizationId, this)
                destination is Destination.OpenLink.OpenExternalLink -> appIntents.openLink(this, destination.url)
                destination is Destination.OpenLink.OpenValidation -> confirmExternalLink(destination.url)
                destination is Destination.Close || destination is Destination.Back || destination is Destination.Finished -> finish()
                else -> return@observeNonNull
            }
            viewModel.dispatchCommand(ContentDetailsCommand.OnDismissed)
        }
        if (supportFragmentManager.findFragmentByTag(FRAGMENT_TAG) == null) {
            val contentIdentifier = intent.getParcelableExtra<ContentIdentifier>(EXTRA_CONTENT_IDENTIFIER)!!
            supportFragmentManager.beginTransaction()
                .add(android.R.id.content, ContentDetailsFragment.newInstance(contentIdentifier), FRAGMENT_TAG)
                .commit()
        }
    }

    /**
     * A content that stands for an outside link asks once before it leaves the app; either answer
     * ends the screen, which holds nothing but the link.
     */
    private fun confirmExternalLink(url: String) {
        if (supportFragmentManager.findFragmentByTag(EXTERNAL_CONTENT_TAG) != null) return
        ExternalContentDialogFragment.newInstance(url).apply {
            setListener(object : ExternalContentDialogFragment.Listener {
                override fun onOpenLink(link: String) {
                    appIntents.openLink(this@ContentDetailsActivity, link)
                    finish()
                }

                override fun onCancel() = finish()
            })
        }.show(supportFragmentManager, EXTERNAL_CONTENT_TAG)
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
        private const val EXTERNAL_CONTENT_TAG = "frag:externalContent"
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
