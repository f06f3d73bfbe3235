/*
 * Renders up to four circular avatars for a group of users plus an overflow label, or an
 * empty-state text instead. bind stores the loaded users and the total count, and render rebuilds
 * every view from those two values: all views are hidden first, then shown slot by slot. The empty
 * text comes from a styleable attribute read once in init.
 */
package com.calvinor.android.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import coil.load
import coil.size.Scale
import coil.transform.CircleCropTransformation
import app.helpers.disableImageLoading
import user.UserSimple
import modifiers.withDrawable
import app.di3.AppResourceIds
import app.di3.DrawableIds
import app.di3.ResourceIds
import app.di3.StyleableAttrs
import app.di3.ViewIds

class UsersStackView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), Bindable<UsersItem> {

    companion object

    private val imageTarget = CircleCropTransformation()
    private val placeholder: Drawable
    private val emptyView: TextView
    private val firstAvatar: ThemedThumbnailImageView
    private val secondAvatar: ThemedThumbnailImageView
    private val thirdAvatar: ThemedThumbnailImageView
    private val fourthAvatar: ThemedThumbnailImageView
    private val overflowView: TextView

    private var users: List<UserSimple> = emptyList()
    /**
     * Kept separate from users.size because render checks both values for every slot.
     */
    private var totalCount: Int = 0

    init {
        LayoutInflater.from(context).inflate(AppResourceIds.usersStackView, this, true)

        emptyView = requireViewById(ViewIds.usersStackEmpty)
        firstAvatar = requireViewById(ViewIds.usersStackAvatar1)
        secondAvatar = requireViewById(ViewIds.usersStackAvatar2)
        thirdAvatar = requireViewById(ViewIds.usersStackAvatar3)
        fourthAvatar = requireViewById(ViewIds.usersStackAvatar4)
        overflowView = requireViewById(ViewIds.usersStackOverflow)

        // Every avatar shows the placeholder until a load replaces it.
        placeholder = requireNotNull(AppCompatResources.getDrawable(context, DrawableIds.avatarPlaceholder))
        firstAvatar.setThumbnailDrawable(placeholder)
        secondAvatar.setThumbnailDrawable(placeholder)
        thirdAvatar.setThumbnailDrawable(placeholder)
        fourthAvatar.setThumbnailDrawable(placeholder)

        val attributes = context.obtainStyledAttributes(attrs, StyleableAttrs.usersStackView, defStyleAttr, 0)
        // recycle runs in finally so the TypedArray is returned even if reading fails.
        try {
            emptyView.text = attributes.getString(StyleableAttrs.usersStackViewEmptyText)
        } finally {
            attributes.recycle()
        }
    }

    private fun formatOverflowCount(shown: Int, total: Int): CharSequence {
        val remaining = total - shown
        // For example, total 20 with 4 shown gives 16 and the count string; a remaining value of
        // 999 or more uses the fixed max string instead.
        return if (remaining < 999) {
            resources.getString(ResourceIds.usersStackOverflowCount, remaining)
        } else {
            resources.getString(ResourceIds.usersStackOverflowMax)
        }
    }

    private fun loadAvatar(u: String?, target: ThemedThumbnailImageView) {
        // Uses the same request options as the single-user profile card: circle crop, fit scale
        // and the placeholder.
        target.load(u) {
            disableImageLoading()
            scale(Scale.FIT)
            withDrawable(placeholder)
            transformations(imageTarget)
        }
    }

    private fun render() {
        // Resetting every view first means a rebind with fewer users leaves no stale avatars from
        // the previous bind.
        emptyView.visibility = View.GONE

        firstAvatar.visibility = View.GONE
        secondAvatar.visibility = View.GONE
        thirdAvatar.visibility = View.GONE
        fourthAvatar.visibility = View.GONE
        overflowView.visibility = View.GONE

        // The empty text shows when the list is empty or totalCount is 0 or less.
        if (users.isNotEmpty() && totalCount > 0) {
            if (totalCount >= 1 && users.isNotEmpty()) {
                firstAvatar.visibility = View.VISIBLE
                loadAvatar(users[0].profilePictureUrl, firstAvatar)
            }

            // Each slot needs both a high enough count and a loaded user at that index; with
            // totalCount 3 and only 2 users, only two avatars show.
            if (totalCount >= 2 && users.size >= 2) {
                secondAvatar.visibility = View.VISIBLE
                loadAvatar(users[1].profilePictureUrl, secondAvatar)
            }

            if (totalCount >= 3 && users.size >= 3) {
                thirdAvatar.visibility = View.VISIBLE
                loadAvatar(users[2].profilePictureUrl, thirdAvatar)
            }

            if (totalCount >= 4 && users.size >= 4) {
                fourthAvatar.visibility = View.VISIBLE
                loadAvatar(users[3].profilePictureUrl, fourthAvatar)
            }

            // The overflow counts against the four slots shown, not users.size. For example, 6
            // loaded of total 10 shows 6.
            if (totalCount > 4 && users.size >= 4) {
                // Shown only when all four slots are filled and more users exist; with total 5 and
                // only 3 loaded, no overflow label appears.
                overflowView.visibility = View.VISIBLE
                overflowView.text = formatOverflowCount(4, totalCount)
            }
        } else {
            emptyView.visibility = View.VISIBLE
        }
    }

    override fun bind(item: UsersItem) {
        this.users = item.users
        this.totalCount = item.totalCount
        render()
    }
}
