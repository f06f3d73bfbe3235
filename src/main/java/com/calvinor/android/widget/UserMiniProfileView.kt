/*
 * A compact user card: init inflates the layout into this ConstraintLayout and looks up the
 * avatar, name and subtitle views, and bindUser stores the user and fills those views. The avatar
 * is loaded with Coil, cropped to a circle, with a placeholder drawable. A tap on the avatar
 * reports the stored user to listener, so the click path depends on bindUser having run first.
 */
package com.calvinor.android.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import coil.load
import coil.size.Scale
import coil.transform.CircleCropTransformation
import helpers.disableImageLoading
import model.User
import modifiers.withDrawable
import app.di3.AppResourceIds
import app.di3.DrawableIds
import app.di3.ViewIds

class UserMiniProfileView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), Bindable {

    interface OnUserClickListener {

        fun onUserClick(view: View, user: User)
    }

    private val imageTarget = CircleCropTransformation()
    /**
     * Resolved once at construction; requireNotNull throws if the drawable resource cannot be
     * loaded.
     */
    private val placeholder: Drawable =
        requireNotNull(AppCompatResources.getDrawable(context, DrawableIds.avatarPlaceholder))
    private val avatarView: ImageView
    private val nameView: TextView
    private val subtitleView: TextView

    var listener: OnUserClickListener? = null
    private lateinit var user: User

    init {
        LayoutInflater.from(context).inflate(AppResourceIds.userMiniProfileView, this, true)
        avatarView = findViewById<ImageView>(ViewIds.userMiniProfileAvatar).apply {
            // The callback reads the user from the latest bindUser call, so bindUser must run
            // before the avatar can be tapped.
            setOnClickListener { notifyListener(this) }
        }
        nameView = findViewById(ViewIds.userMiniProfileName)
        subtitleView = findViewById(ViewIds.userMiniProfileSubtitle)
    }

    private fun UserMiniProfileView.notifyListener(view: View) {
        listener?.onUserClick(view, user)
    }

    override fun bindUser(user: User) {
        // Stored before the views are filled so later avatar clicks report this user.
        this.user = user

        avatarView.load(user.profileImageUrl) {
            disableImageLoading()
            scale(Scale.FIT)
            withDrawable(placeholder)
            transformations(imageTarget)
        }

        nameView.text = user.fullName
        subtitleView.setTextOrGone(user.email)
    }
}
