/*
 * A chat user row that inflates its own layout, shows a tinted placeholder thumbnail, and is then
 * bound to one user at a time. Each bind call points the row click and the action click at that
 * user, fills the name and job title, and starts a circle-cropped Coil load for the thumbnail. The
 * checkbox and the action view are shown or hidden from the mode and current user id stored by
 * setMode, but only when a bind call runs. So setMode has to be called before binding for a mode
 * change to show.
 */
package com.calvinor.android.features.chat.widget

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import chat.ChatUser
import chat.ChatUserSimple
import coil.Coil
import coil.request.ImageRequest
import coil.size.Scale
import coil.transform.CircleCropTransformation
import colors.ContextColors
import com.calvinor.android.widget.ThemedCheckBox
import com.calvinor.android.widget.ThemedThumbnailImageView
import com.calvinor.android.widget.setTextOrGone
import com.calvinor.android.widget.setVisibleOrGone
import app.helpers.disableImageLoading
import res.Dimens
import res.Drawables
import res.Ids
import res.Layouts
import theme.ThemeAttrs

/**
 * Row view for a chat user that can be bound from either a ChatUser or a ChatUserSimple; each bind
 * method only reports to its own listener type.
 */
class ChatUserView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    interface Listener {
        fun onUserClick(user: ChatUser)
        fun onUserAction(user: ChatUser)
    }

    interface SimpleListener {
        fun onSimpleClick(user: ChatUserSimple)
        fun onSimpleAction(user: ChatUserSimple)
    }

    sealed class Mode {
        object Idle : Mode()
        object Selection : Mode()
        object Action : Mode()
    }

    /**
     * The click lambdas read this property when a click happens, so a listener set after binding
     * is still used without binding again.
     */
    var listener: Listener? = null
        set(value) {
            field = value
        }

    var simpleListener: SimpleListener? = null
        set(value) {
            field = value
        }

    /**
     * Read only inside the bind methods, so changing it with setMode does not update views that
     * are already bound.
     */
    private var mode: Mode = Mode.Idle
    private var currentUserId: String? = null
    /**
     * One circle-crop transformation is shared by every thumbnail request this view makes.
     */
    private val imageRequestScope = CircleCropTransformation()

    private val nameView: TextView
    private val subtitleView: TextView
    private val selectionCheckBox: ThemedCheckBox
    private val actionView: View
    private val thumbnailView: ThemedThumbnailImageView

    init {
        LayoutInflater.from(context).inflate(Layouts.view_chat_user, this)

        minHeight = context.resources.getDimensionPixelSize(Dimens.chat_user_min_height)
        nameView = requireViewById<TextView>(Ids.chat_user_name)
        subtitleView = requireViewById<TextView>(Ids.chat_user_subtitle)
        selectionCheckBox = requireViewById<ThemedCheckBox>(Ids.chat_user_checkbox)
        actionView = requireViewById<View>(Ids.chat_user_action)

        // mutate() gives this drawable its own state, so the color filter does not tint other
        // users of the same placeholder resource. With SRC_OUT, the resolved color fills the
        // pixels where the drawable is transparent, and the drawable's opaque pixels are cleared.
        val defaultDrawable = requireNotNull(ContextCompat.getDrawable(context, Drawables.user_placeholder))
        ContextColors.resolveColor(context, ThemeAttrs.placeholder_background)
            .let { fallbackColor ->
                defaultDrawable.mutate().setColorFilter(fallbackColor, PorterDuff.Mode.SRC_OUT)
            }

        thumbnailView = requireViewById<ThemedThumbnailImageView>(Ids.chat_user_thumbnail)
        thumbnailView.setThumbnailDrawable(defaultDrawable)
    }

    fun bindUser(user: ChatUser, isSelected: Boolean) {
        setOnClickListener {
            listener?.onUserClick(user)
        }

        selectionCheckBox.isChecked = isSelected
        selectionCheckBox.setVisibleOrGone(mode == Mode.Selection)

        // The action view is shown only in Action mode and only for users other than the current
        // one. For example, with Mode.Action and currentUserId "u1", a user with id "u1" gets no
        // action view.
        actionView.setVisibleOrGone(mode == Mode.Action && user.id != currentUserId)
        actionView.setOnClickListener {
            listener?.onUserAction(user)
        }

        nameView.text = user.fullName
        subtitleView.setTextOrGone(user.jobTitle)

        // setProfilePictureThumbnail returns Unit, which is never null, so the elvis branch runs
        // only when the URL is null or blank. In that case the image is cleared and no request is
        // made.
        user.thumbnailURL?.takeIf { it.isNotBlank() }?.let { setProfilePictureThumbnail(it) }
            ?: thumbnailView.setImageDrawable(null)
    }

    fun bindSimpleUser(user: ChatUserSimple, isSelected: Boolean) {
        setOnClickListener {
            simpleListener?.onSimpleClick(user)
        }

        selectionCheckBox.isChecked = isSelected
        selectionCheckBox.setVisibleOrGone(mode == Mode.Selection)

        actionView.setVisibleOrGone(mode == Mode.Action && user.id != currentUserId)
        actionView.setOnClickListener {
            simpleListener?.onSimpleAction(user)
        }

        nameView.text = user.fullName
        subtitleView.setTextOrGone(user.jobTitle)

        // Unlike bindUser, the URL goes to the request unchanged, with no null or blank check.
        setProfilePictureThumbnail(user.thumbnailURL)
    }

    /**
     * With the default null currentUserId, Action mode hides the action view only for users whose
     * id is itself null.
     */
    fun setMode(mode: Mode, currentUserId: String? = null) {
        this.mode = mode
        this.currentUserId = currentUserId
    }

    private fun setProfilePictureThumbnail(thumbnailUrl: String?) {
        // Uses the Coil image loader for the thumbnail's context and targets thumbnailView
        // directly, so the result replaces whatever that view was showing.
        Coil.imageLoader(thumbnailView.context).enqueue(
            ImageRequest.Builder(thumbnailView.context)
                .data(thumbnailUrl)
                .target(thumbnailView)
                .apply { disableImageLoading() }
                .scale(Scale.FIT)
                .transformations(imageRequestScope)
                .build(),
        )
    }

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): ChatUserView {
            // attachToRoot is false, so the caller or the RecyclerView attaches the view. The cast
            // needs the layout's root to be a ChatUserView, or it throws ClassCastException.
            return inflater.inflate(Layouts.item_chat_user, parent, false) as ChatUserView
        }
    }
}
