/*
 * Shows one User as a row with the full name, the email, an avatar thumbnail and an optional
 * bottom divider. bind stores the user and calls updateViews, which fills the child views and
 * passes the avatar URL to setThumbnail when that URL is not blank. The divider drawable and its
 * height are fixed at construction. setBottomDividerEnabled only toggles whether dispatchDraw
 * paints the divider, and calls invalidate so the change is redrawn.
 */
package com.calvinor.android.features.contentlegacy.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.calvinor.android.R
import com.calvinor.android.widget.Bindable
import com.calvinor.android.widget.TextViewUtils
import com.calvinor.android.widget.ThemedThumbnailImageView
import com.calvinor.android.widget.setVisibleOrGone
import common.disableImageLoading
import user.User

class WidgetUserView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr),
    Bindable<User> {
    private val thumbnailTransformation: da.e_2 = da.b_2()

    private var user: User? = null
    private val nameView: TextView
    private val titleView: TextView
    private val thumbnailView: ThemedThumbnailImageView
    private val dividerDrawable: Drawable?
    private val dividerHeight: Int
    private var bottomDividerEnabled = false

    init {
        // Must come before the findViewById calls, which look up views from this layout.
        LayoutInflater.from(context).inflate(R.layout.layout_widget_user, this, true)
        nameView = findViewById(R.id.profile_name)
        thumbnailView = findViewById(R.id.profile_thumbnail)
        titleView = findViewById(R.id.profile_title)
        val res = context.resources
        val minHeight = res.getDimensionPixelSize(R.dimen.widget_user_min_height)
        val padding = res.getDimensionPixelSize(R.dimen.widget_user_vpadding)
        val thumbnailPlaceHolder = j.a_2.b(context, R.drawable.ic_users_24)
        val tint = o3.a_2.d(context, R.attr.widget_users_icon_tint)
        setBackgroundResource(R.drawable.widget_users_background)
        setMinHeight(minHeight)
        setPadding(0, padding, 0, padding)
        // mutate gives the placeholder its own state, so the SRC_IN tint does not reach other
        // drawables loaded from the same resource; a missing placeholder skips tinting.
        thumbnailPlaceHolder?.mutate()?.setColorFilter(tint, PorterDuff.Mode.SRC_IN)
        thumbnailView.setThumbnailDrawable(thumbnailPlaceHolder)
        dividerDrawable = j.a_2.b(context, R.drawable.bg_card_divider)
        // Zero when the divider drawable is missing, which stops dispatchDraw from drawing it.
        dividerHeight = dividerDrawable?.let { drawable ->
            m51.m_2.g(0, drawable.intrinsicHeight)
        } ?: 0
        // With no user bound yet, this passes false for visibility and returns before touching the
        // child views.
        updateViews()
    }

    private fun updateViews() {
        setVisibleOrGone(this, user != null)
        // Binding null leaves the old name, email and image in the child views; only visibility
        // changes.
        val authUser = user ?: return
        val userName = authUser.fullName
        // The full name goes to titleView and the email to nameView.
        titleView.text = userName
        val userEmail = authUser.email
        TextViewUtils.bindText(nameView, userEmail)
        // Avatar
        val avatar = authUser.profileImageUrl
        // A null, empty or whitespace-only URL clears the image instead of passing it to
        // setThumbnail.
        if (avatar != null && !avatar.isBlank()) {
            setThumbnail(avatar)
        } else {
            thumbnailView.setImageDrawable(null)
        }
    }

    private fun setThumbnail(thumbnailUrl: String) {
        val thumbnailView = thumbnailView
        val loader = o9.a_2.a(thumbnailView.context)
        loader.e(
            aa.i_2.a_2(thumbnailView.context)
                .f(thumbnailUrl)
                .I(thumbnailView)
                .apply {
                    disableImageLoading()
                    B(ba.h_2.FIT)
                    L(thumbnailTransformation)
                }
                .c(),
        )
    }

    override fun bind(user: User?) {
        this.user = user
        updateViews()
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)

        // Drawn after the children so it sits on top of them. For a view 120 px tall and a 2 px
        // divider, the bounds run from 118 to 120 vertically and span titleView's left and right
        // edges.
        if (dividerHeight > 0 && bottomDividerEnabled) {
            dividerDrawable?.let {
                val height = height
                it.setBounds(titleView.left, height - dividerHeight, titleView.right, height)
                it.draw(canvas)
            }
        }
    }

    fun setBottomDividerEnabled(bottomDividerEnabled: Boolean) {
        this.bottomDividerEnabled = bottomDividerEnabled
        invalidate()
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): WidgetUserView {
            // The root of item_widget_user must be a WidgetUserView, or this cast throws.
            return inflater.inflate(R.layout.item_widget_user, parent, false) as WidgetUserView
        }
    }
}
