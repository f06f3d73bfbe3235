/*
 * Shows the list of users who reacted to a piece of content, using a Compose screen backed by
 * ReactionsViewModel. Callers build the launch intent with createIntent, which packs the content
 * key and reaction counts into a private Parcelable under one extra. On first creation the
 * activity unpacks that extra and sends an Init action to the view model. It then observes
 * usersViewModel, and for an OpenUser state it tells the view model the state was consumed before
 * opening that user's profile.
 */
package com.calvinor.android.features.social.userreaction.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.activity.viewModels
import androidx.compose.ui.platform.ComposeView
import com.calvinor.android.features.user.directory.ui.profile.UserProfileDetailsActivity
import app.content13.ArticleRef
import app.content13.AttachmentId
import app.content13.ContentId
import dagger.hilt.android.AndroidEntryPoint
import theme.AppTheme
import app.helpers.extractText
import app.helpers.toNonNullPair
import app.reaction.ContentKey
import app.reaction.Reaction
import app.reaction.ReactionCount
import app.reaction.ReactionCounts
import app.di3.AppResourceIds
import app.di3.ViewIds
import app.reaction.ui.ReactionsViewModel
import app.reaction.ui.UserReactionListScreen
import app.userreaction.state.UserReactionListAction

@AndroidEntryPoint
class UserReactionListActivity : Hilt_UserReactionListActivity() {

    private val viewModel by viewModels<ReactionsViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Init is sent only on a fresh start; after recreation the view model already holds the
        // data, so a second Init is avoided. A missing extra sends no Init at all.
        if (savedInstanceState == null) {
            intent.getParcelableExtra<ReactionArgs>(ARG)?.let {
                viewModel.dispatch(
                    UserReactionListAction.Init(
                        resource = it.resource,
                        reactionCounts = it.reactionCounts
                    )
                )
            }
        }

        setContentView(AppResourceIds.userReactionListActivity)
        requireViewById<ComposeView>(ViewIds.composeView).setContent {
            AppTheme {
                // The screen's trailing callback closes the activity.
                UserReactionListScreen(userReactionListViewModel = viewModel) {
                    finish()
                }
            }
        }

        viewModel.usersViewModel.observe(this) {
            handleAction(it)
        }
    }

    private fun handleAction(aciton: UserReactionState) {
        when (aciton) {
            is UserReactionState.OpenUser -> {
                // Marks the navigation as handled before leaving, so the same OpenUser value is
                // not acted on again when observation resumes.
                viewModel.dispatch(UserReactionListAction.OpenUserConsumed)
                startActivity(
                    UserProfileDetailsActivity.createIntent(
                        context = this,
                        userId = aciton.id,
                        fromApp = true
                    )
                )
            }
            else -> Unit
        }
    }

    companion object {

        private const val ARG = "arg"

        fun createIntent(
            context: Context,
            resource: ContentKey,
            reactionCounts: ReactionCounts
        ): Intent = Intent(context, UserReactionListActivity::class.java).apply {
            putExtra(
                ARG,
                ReactionArgs(
                    resource = resource,
                    reactionCounts = reactionCounts
                )
            )
        }

        /**
         * Class to add [Parcelable] capability to [ContentKey] object
         *
         * @property resource the parcelable version of the [ContentKey] attached to this object
         * @property reactionCounts the parcelable version of [ReactionCounts] attached to this object
         */
        private class ReactionArgs(
            val resource: ContentKey,
            val reactionCounts: ReactionCounts
        ) : Parcelable {

            /**
             * Reads the resource first and then the counts, the same order writeToParcel writes
             * them.
             */
            constructor(parcel: Parcel) : this(
                readResource(parcel),
                readReactionCounts(parcel)
            )

            /**
             * Layout: type tag, content text, total, number of details, then one name and count
             * per detail. For example, a Post with two details writes "Post", its text, the total,
             * 2, then name1, count1, name2, count2.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                // This when has no else branch, so it must list every ContentKey subtype. Any new
                // tag must also be handled in readResource.
                val type = when (resource) {
                    is ContentKey.Article -> "Article"
                    is ContentKey.Comment -> "Comment"
                    is ContentKey.Event -> "Event"
                    is ContentKey.Page -> "Page"
                    is ContentKey.Post -> "Post"
                    is ContentKey.PlayVideo -> "PlayVideo"
                }
                val content = resource.extractText()

                parcel.writeString(type)
                parcel.writeString(content)

                parcel.writeInt(reactionCounts.total)
                parcel.writeInt(reactionCounts.details.size)

                reactionCounts.details.forEach {
                    parcel.writeString(it.type.name)
                    parcel.writeInt(it.count)
                }
            }

            override fun describeContents(): Int = 0

            /**
             * Android finds the creator through this companion named CREATOR.
             */
            companion object CREATOR : Parcelable.Creator<ReactionArgs> {

                override fun createFromParcel(parcel: Parcel): ReactionArgs {
                    return ReactionArgs(parcel)
                }

                override fun newArray(size: Int): Array<ReactionArgs?> {
                    return arrayOfNulls(size)
                }
            }
        }

        private fun readResource(parcel: Parcel): ContentKey {
            // If either string is null, toNonNullPair gives null and reading stops with an
            // exception.
            val (type, content) = (parcel.readString() to parcel.readString()).toNonNullPair()
                ?: throw IllegalArgumentException("Unable to deserialize parcel for user reaction list")
            return when (type) {
                "Article" -> ContentKey.Article(ArticleRef(content))
                "Comment" -> ContentKey.Comment(content)
                "Event" -> ContentKey.Event(AttachmentId(content))
                "Page" -> ContentKey.Page(ContentId.PageId(content), true)
                "Post" -> ContentKey.Post(ContentId.PostId(content))
                "PlayVideo" -> ContentKey.PlayVideo(content)
                else -> {
                    // A tag that writeToParcel never produces makes the parcel unreadable.
                    throw IllegalArgumentException("Unknow type in parcel $type")
                }
            }
        }

        private fun readReactionCounts(parcel: Parcel): ReactionCounts {
            val total = parcel.readInt()
            val size = parcel.readInt()

            val list = mutableListOf<ReactionCount>()
            // Reads the size pairs that were written; a pair whose name matches no Reaction is
            // read but not kept.
            repeat(size) {
                val type = parcel.readString()
                val count = parcel.readInt()

                Reaction.entries.firstOrNull { it.name == type }?.let {
                    list.add(ReactionCount(type = it, count = count))
                }
            }
            // The total is kept as written and not recomputed from the kept pairs. For example,
            // total 5 with a known reaction at 3 and an unknown one at 2 gives one detail and a
            // total of 5.
            return ReactionCounts(details = list, total = total)
        }
    }
}
