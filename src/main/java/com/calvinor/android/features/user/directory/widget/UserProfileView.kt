/*
 * A list-row view that shows a user's name, an optional subtitle and a circle-cropped profile
 * picture loaded through Coil. Construction inflates the layout into this view, sets its
 * background, minimum height and vertical padding, and gives the thumbnail a tinted placeholder.
 * bind stores the profile, installs a click handler that passes the profile to listener, and calls
 * refresh. refresh fills the text views, then either clears the thumbnail or enqueues an image
 * request and keeps its Disposable.
 */
package com.calvinor.android.features.user.directory.widget

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import coil.Coil
import coil.ImageLoader
import coil.request.Disposable
import coil.request.ImageRequest
import coil.size.Scale
import coil.transform.CircleCropTransformation
import com.calvinor.android.widget.Bindable
import com.calvinor.android.widget.ThemedThumbnailImageView
import com.calvinor.android.widget.TextViewUtils
import app.helpers.disableImageLoading
import app.di3.AppResourceIds
import app.di3.DrawableIds
import app.di3.IntegerIds
import app.di3.ViewIds
import themecolors.ThemeAttrs
import user.UserProfile

class UserProfileView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr), Bindable<UserProfile> {

    companion object Factory {
        /**
         * The cast holds only if the root element of itemUserProfile is a UserProfileView; passing
         * false means the parent just supplies layout params and the caller attaches the view.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): UserProfileView =
            inflater.inflate(AppResourceIds.itemUserProfile, parent, false) as UserProfileView
    }

    private var user: UserProfile? = null
    private val thumbnailView: ThemedThumbnailImageView
    private val nameView: TextView
    private val subtitleView: TextView

    private val imageTransformations = CircleCropTransformation()
    /**
     * Handle of the latest enqueued picture load; refresh disposes it when the bound profile has
     * no usable URL.
     */
    private var pictureRequest: Disposable? = null

    var listener: ((UserProfile) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(AppResourceIds.viewUserProfile, this, true)
        background = AppCompatResources.getDrawable(context, DrawableIds.background)

        val resources = context.resources
        minHeight = resources.getDimensionPixelSize(IntegerIds.userProfileMinHeight)
        resources.getDimensionPixelSize(IntegerIds.userProfileVerticalPadding).let { padding ->
            setPadding(0, padding, 0, padding)
        }

        subtitleView = requireViewById<TextView>(ViewIds.userProfileSubtitle)

        // The drawable is mutated so the color filter applies only to this copy and not to other
        // users of the same resource.
        val placeholder = requireNotNull(AppCompatResources.getDrawable(context, DrawableIds.profilePicturePlaceholder))
        val tint = ContextCompat.getColor(context, ThemeAttrs.placeholderTint)
        placeholder.mutate().setColorFilter(tint, PorterDuff.Mode.SRC_OUT)
        thumbnailView = requireViewById<ThemedThumbnailImageView>(ViewIds.userProfileThumbnail).apply {
            setThumbnailDrawable(placeholder)
        }

        nameView = requireViewById<TextView>(ViewIds.userProfileName)

        // No profile is bound during construction, so this call returns at once.
        refresh()
    }

    private fun refresh() {
        val user = this.user ?: return

        nameView.text = user.fullName
        subtitleView.apply {
            TextViewUtils.setTextOrHide(textView = this, text = user.jobTitleOrEmail)
        }
        val profilePictureUrl = user.profilePictureUrl

        // A blank URL such as "  " counts as missing: any pending load is cancelled, so it cannot
        // land on the view after the image is cleared.
        if (profilePictureUrl == null || profilePictureUrl.isBlank()) {
            pictureRequest?.dispose()
            thumbnailView.setImageDrawable(null)
        } else {
            setProfilePictureThumbnail(profilePictureUrl)
        }
    }

    private fun setProfilePictureThumbnail(thumbnailUrl: String) {
        val imageLoader: ImageLoader = Coil.imageLoader(thumbnailView.context)
        val requestBuilder: ImageRequest.Builder = ImageRequest.Builder(thumbnailView.context)
            .data(thumbnailUrl)
            .target(thumbnailView)
        requestBuilder.disableImageLoading()
        requestBuilder.scale(Scale.FIT)
        requestBuilder.transformations(imageTransformations)

        pictureRequest = imageLoader.enqueue(requestBuilder.build())
    }

    override fun bind(user: UserProfile) {
        this.user = user
        // The lambda captures the profile passed here, so each rebind reports the newest profile.
        // listener is read only when a click happens, so it can be set after bind.
        setOnClickListener { handleClick(this, user, it) }
        refresh()
    }

    private fun handleClick(view: UserProfileView, user: UserProfile, v: View) {
        view.listener?.invoke(user)
    }
}
