/*
 * Shows one user as a list row with their full name and profile thumbnail, and hands that user to
 * a listener when the row is clicked. Setup in init inflates the layout into this view, sets the
 * height and padding, installs a tinted placeholder on the thumbnail and wires the click. setUser
 * stores the user and then fills the name and picture through bindUser. Clicks before any setUser
 * are ignored.
 */
package com.calvinor.android.features.post.ui.save.widget

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import app.R
import coil.load
import coil.size.Scale
import colors.getThemeColor
import com.calvinor.android.widget.Bindable
import com.calvinor.android.widget.ThemedThumbnailImageView
import imaging.applyDefaultImageOptions
import theme.ThemeAttrs
import user.UserSimple

/**
 * This [View] displays the user in a way appropriate for including into other list.
 */
class UserSimpleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), Bindable {

    /**
     * Null until setUser runs; while it is null, bindUser and the click handler both do nothing.
     */
    private var user: UserSimple? = null

    /**
     * Read at click time, so it may be assigned before or after setUser.
     */
    var listener: ((UserSimple) -> Unit)? = null
    private val imageRequestOptions = da.b_2()

    private val thumbnailView: ThemedThumbnailImageView
    private val nameView: TextView

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.A3, this, true)

        val resources = context.resources
        minHeight = resources.getDimensionPixelSize(R.dimen.s)

        val cellSpacing = resources.getDimensionPixelSize(R.dimen.D)
        setPadding(0, cellSpacing, 0, cellSpacing)

        val defaultDrawable = requireNotNull(AppCompatResources.getDrawable(context, R.drawable.q1))
        val cellColor = context.getThemeColor(ThemeAttrs.i)
        // mutate keeps the filter off other drawables loaded from the same resource; SRC_OUT
        // paints the cell color only where the drawable is transparent.
        defaultDrawable.mutate().setColorFilter(cellColor, PorterDuff.Mode.SRC_OUT)
        thumbnailView = findViewById(R.id.Hb)
        thumbnailView.setThumbnailDrawable(defaultDrawable)

        nameView = findViewById(R.id.sb)
        setOnClickListener {
            val knownUser = user ?: return@setOnClickListener
            listener?.invoke(knownUser)
        }
        // The user is still null here, so this call returns at once.
        bindUser()
    }

    private fun bindUser() {
        val knownUser = user ?: return
        nameView.text = knownUser.fullName

        val profilePictureUrl = knownUser.profilePictureUrl

        // A null, empty or whitespace-only URL such as " " takes the else branch.
        if (profilePictureUrl.isNullOrBlank().not()) {
            setProfilePictureThumbnail(knownUser.profilePictureUrl)
        } else {
            // Clears any picture loaded for an earlier user.
            thumbnailView.setImageDrawable(null)
        }
    }

    private fun setProfilePictureThumbnail(thumbnailUrl: String?) {
        thumbnailView.load(thumbnailUrl) {
            applyDefaultImageOptions()
            scale(Scale.FIT)
            L(imageRequestOptions)
        }
    }

    /**
     * Replaces the shown user and redraws the name and thumbnail straight away.
     */
    fun setUser(user: UserSimple) {
        this.user = user
        bindUser()
    }

    companion object {
        /**
         * attachToRoot is false, so the caller adds the view; the cast fails if the layout root is
         * not a UserSimpleView.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): UserSimpleView =
            inflater.inflate(R.layout.e4, parent, false) as UserSimpleView
    }
}
