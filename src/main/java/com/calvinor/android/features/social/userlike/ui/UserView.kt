package com.calvinor.android.features.social.userlike.ui

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import colors.ContextColors
import com.calvinor.android.widget.ThemedThumbnailImageView
import com.calvinor.android.widget.setTextOrHide
import app.helpers.disableImageLoading
import coil.Coil
import coil.ImageLoader
import coil.request.Disposable
import coil.request.ImageRequest
import coil.size.Scale
import com.calvinor.android.R
import theme.ThemeAttrs
import app.customer.User2

/**
 * A view that displays an user.
 */
class UserView : ConstraintLayout {

    /* <State> */

    /**
     * The listener to notify of user click.
     */
    var listener: UserClickListener? = null

    private val requestOptions = object : ImageRequest.Listener {}

    private val titleView: TextView

    private val subtitleView: TextView

    private val thumbnailView: ThemedThumbnailImageView
    private var pictureRequest: Disposable? = null

    /* </State> */

    /* <Lifecycle> */

    companion object {

        /**
         * Build a new view from the given context.
         *
         * @param context The context to use.
         * @return The newly built [UserView].
         */
        fun inflate(context: Context): UserView {
            // With no parent, layout params from the root of the item layout are not applied here.
            return LayoutInflater.from(context).inflate(R.layout.item_user, null, false) as UserView
        }
    }

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.view_user, this)
        minHeight = context.resources.getDimensionPixelSize(R.dimen.user_view_min_height)
        titleView = requireViewById<TextView>(R.id.title)
        subtitleView = requireViewById<TextView>(R.id.subtitle)

        // Setup the thumbnail.
        val placeholder = requireNotNull(AppCompatResources.getDrawable(context, R.drawable.user_placeholder))
        val placeHolderColor = ContextColors.resolveColor(context, ThemeAttrs.subtitleColor)
        // mutate() gives this view its own drawable state, so the tint does not spread to other
        // users of the same placeholder resource. SRC_OUT draws the colour only where the drawable
        // is transparent.
        placeholder.mutate().setColorFilter(placeHolderColor, PorterDuff.Mode.SRC_OUT)
        thumbnailView = requireViewById<ThemedThumbnailImageView>(R.id.thumbnail)
        thumbnailView.setThumbnailDrawable(placeholder)
    }

    /* </Lifecycle> */

    /* <Bind> */

    /**
     * Bind the given [user] to this view.
     *
     * @param user The user to bind.
     */
    fun bind(user: User2) {
        // Setup click listener.
        setOnClickListener { view -> notifyItemClicked(this, user, view) }

        titleView.text = user.getFullName()
        subtitleView.setTextOrHide(user.getEmail())

        // Null or blank URLs clear the image instead of loading, so a recycled view keeps no old
        // picture.
        if (user.getProfileImageUrl().isNullOrBlank()) {
            pictureRequest?.dispose()
            thumbnailView.setImageDrawable(null)
        } else {
            // The non-null assertion holds because the blank check just above rules out null.
            setProfilePictureThumbnail(user.getProfileImageUrl()!!)
        }
    }

    private fun setProfilePictureThumbnail(thumbnailUrl: String) {
        val imageLoader: ImageLoader = Coil.imageLoader(thumbnailView.context)
        val imageRequestBuilder = ImageRequest.Builder(thumbnailView.context)
            .data(thumbnailUrl)
            .target(thumbnailView)
        imageRequestBuilder.disableImageLoading()
        imageRequestBuilder.scale(Scale.FIT)
        imageRequestBuilder.listener(requestOptions)
        pictureRequest = imageLoader.enqueue(imageRequestBuilder.build())
    }

    /* </Bind> */

    /* <User Clicked> */

    private fun notifyItemClicked(view: UserView, user: User2, forgetView: View) {
        // The listener is read at click time, so a listener attached after bind still receives the
        // click; with none attached the click is ignored.
        view.listener?.onUserClicked(user)
    }

    /**
     * An interface to handle user clicks.
     */
    interface UserClickListener {
        /**
         * Called whenever the [user] is clicked and if a [listener] is attached to this view.
         *
         * @param user The user that was clicked.
         */
        fun onUserClicked(user: User2)
    }

    /* </User Clicked> */
}
