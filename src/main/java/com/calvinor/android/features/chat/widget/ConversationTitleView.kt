/*
 * A conversation header that shows a channel's title, subtitle, extra text and avatar as seen by
 * the current user. bind works out the participants (all members except the current user), which
 * the click listener passes on. It then takes either the group branch or the one-to-one branch to
 * fill the views. The avatar of a one-to-one channel is loaded through the image loader given to
 * setImageLoader, and that has to be set before such a bind.
 */
package com.calvinor.android.features.chat.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import chat.ChatChannel
import chat.ChatUser
import app.chat.user.ChannelMemberUtils
import coil.ImageLoader
import coil.request.ImageRequest
import coil.size.Scale
import coil.transform.CircleCropTransformation
import com.calvinor.android.widget.setTextOrEmpty
import com.calvinor.android.widget.setTextOrGone
import modifiers.withDrawable
import res.Drawables
import res.Ids
import res.Layouts

class ConversationTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : androidx.constraintlayout.widget.ConstraintLayout(context, attrs, defStyleAttr) {

    interface Listener {
        fun onClick(view: View, participants: List<ChatUser>)
    }

    /**
     * lateinit: if bind reaches loadAvatar before setImageLoader has been called, it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var imageLoader: ImageLoader
    private val imageRequestScope = CircleCropTransformation()

    var listener: Listener? = null
        set(value) {
            field = value
        }

    private var participants: List<ChatUser> = emptyList()

    private val titleView: android.widget.TextView
    private val subtitleView: android.widget.TextView
    private val extraView: android.widget.TextView
    private val avatarView: android.widget.ImageView

    init {
        LayoutInflater.from(context).inflate(Layouts.view_conversation_title, this)
        titleView = requireViewById<android.widget.TextView>(Ids.conversation_title)
        subtitleView = requireViewById<android.widget.TextView>(Ids.conversation_subtitle)
        extraView = requireViewById<android.widget.TextView>(Ids.conversation_extra)
        avatarView = requireViewById<android.widget.ImageView>(Ids.conversation_avatar)

        // The listener and the participants are read at click time. A click before any bind passes
        // an empty list.
        setOnClickListener { listener?.onClick(it, participants) }
    }

    fun bind(channel: ChatChannel, currentUser: ChatUser) {
        // Members are matched to the current user by id. For example, members A (current), B and C
        // give participants [B, C].
        participants = channel.members
            .filter { it.user.id != currentUser.id }
            .map { it.user }

        if (ChannelMemberUtils.isGroup(channel)) {
            titleView.setTextOrEmpty(ChannelMemberUtils.getChannelName(channel, context, currentUser.id))
            subtitleView.setTextOrEmpty(ChannelMemberUtils.getMemberNames(channel, context, currentUser.id))
            extraView.setTextOrEmpty(ChannelMemberUtils.getOverflowCountText(channel, currentUser.id))
            // Group channels always use the fixed group avatar, with no network request.
            avatarView.setImageResource(Drawables.group_avatar)
        } else {
            titleView.setTextOrEmpty(ChannelMemberUtils.getOtherUserName(channel, context, currentUser.id))
            subtitleView.setTextOrGone(ChannelMemberUtils.getOtherUserLastName(channel, currentUser.id))
            // In one-to-one channels the extra line is always hidden.
            extraView.visibility = View.GONE

            val otherUserProfilePicture =
                ChannelMemberUtils.getOtherUserImage(channel, currentUser.id)
            // With no image for the other user, the placeholder resource is set at once and no
            // load is started.
            if (otherUserProfilePicture == null) {
                avatarView.setImageResource(Drawables.user_placeholder)
            } else {
                // A new placeholder drawable is fetched on each bind and passed to loadAvatar as
                // cache.
                val defaultDrawable = requireNotNull(ContextCompat.getDrawable(context, Drawables.user_placeholder))
                loadAvatar(otherUserProfilePicture, defaultDrawable)
            }
        }
    }

    private fun loadAvatar(url: String, cache: Drawable) {
        imageLoader.enqueue(
            ImageRequest.Builder(avatarView.context)
                .data(url)
                .target(avatarView)
                .scale(Scale.FIT)
                .transformations(imageRequestScope)
                .apply { withDrawable(cache) }
                .build(),
        )
    }

    fun setImageLoader(imageLoader: ImageLoader) {
        this.imageLoader = imageLoader
    }

    /**
     * Empty companion object with no members.
     */
    companion object
}
