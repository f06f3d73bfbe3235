/*
 * A horizontal follow toggle whose children, and its own visibility, track a FollowState. Setting
 * followState reruns updateFollowViews only when the value changes. NOT_FOLLOWED shows the follow
 * label. The two followed states show the following container with the notify icon activated or
 * not. A null state hides the whole button. A click is routed by the current state to the follow
 * or unfollow callback of the OnFollowClickListener. FollowButtonTheme handles the styling; it is
 * configured from the layout's android:tag attribute and attached to the app's theme holder during
 * construction.
 */
package com.calvinor.android.features.community.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.calvinor.android.AppContainer
import com.calvinor.android.R
import app.community.FollowState
import com.calvinor.android.theme.data.FollowButtonTheme
import community.feed.toFollowButtonStyle
import app.helpers.ErrorUtils
import kotlin.properties.Delegates
import theme.ThemeConfig
import theme.ThemeHolder
import theme.Themeable

class FollowButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr),
    Themeable {

    /**
     * The mode comes from the android:tag value in the inflating XML. With no attrs,
     * toFollowButtonStyle is called on a null String.
     */
    private val themeHelper = FollowButtonTheme(
        context = context,
        mode = attrs?.getAttributeValue(
            "http://schemas.android.com/apk/res/android",
            "tag",
        )
            .toFollowButtonStyle(),
    )

    private val followContainer: View
    val followView: TextView
    val notifyView: ImageView
    private val followingContainer: View
    val followingView: TextView

    /**
     * Starts null, so the button stays hidden until a state is assigned. Assigning an equal value
     * skips the refresh.
     */
    var followState: FollowState? by Delegates.observable(null) { _, old, new ->
        if (old != new) refresh()
    }

    private var onFollowClickListener: OnFollowClickListener? = null

    // region Callbacks

    private val clickListener = OnClickListener {
        // Both followed states map to unfollow. A click while the state is null reports an error
        // and calls no listener. Before setOnFollowClickListener runs, the safe calls drop every
        // click.
        when (followState) {
            FollowState.NOT_FOLLOWED -> onFollowClickListener?.onFollowClick(this)

            FollowState.FOLLOWED_WITH_NOTIFICATIONS -> onFollowClickListener?.onUnfollowClick(this)

            FollowState.FOLLOWED -> {
                onFollowClickListener?.onUnfollowClick(this)
            }

            null -> ErrorUtils.reportError()
        }
    }
    // endregion

    init {
        LayoutInflater.from(context).inflate(R.layout.view_follow_button, this, true)

        followContainer = requireViewById<View>(R.id.view_follow_button_follow_container)
        followView = requireViewById<TextView>(R.id.view_follow_button_follow)
        notifyView = requireViewById<ImageView>(R.id.view_follow_button_notify)
        followingContainer = requireViewById<View>(R.id.view_follow_button_following_container)
        followingView = requireViewById<TextView>(R.id.view_follow_button_following)

        // Makes the container itself take clicks and focus, so a tap anywhere on the button goes
        // to clickListener.
        isClickable = true
        isFocusable = true
        setOnClickListener(clickListener)
        foreground = ContextCompat.getDrawable(context, R.drawable.follow_button_foreground)

        // The theme is attached before the first updateFollowViews call. followState is still null
        // at that point, so that call hides the button.
        applyTheme(dynamicTheme = AppContainer.getThemeHolder(context), themed = this)
        updateFollowViews()
    }

    fun setOnFollowClickListener(onFollowClickListener: OnFollowClickListener) {
        this.onFollowClickListener = onFollowClickListener
    }

    override fun applyConfig(config: ThemeConfig) {
        themeHelper.applyConfig(config)
    }

    fun applyTheme(dynamicTheme: ThemeHolder, themed: FollowButton) {
        themeHelper.attach(dynamicTheme, themed)
    }

    private fun updateFollowViews() {
        val visibility: Int
        // The local visibility must be assigned on every branch before it is applied to the
        // button. For example, FOLLOWED hides followView, deactivates notifyView, shows
        // followingContainer and makes the button VISIBLE.
        when (followState) {
            FollowState.NOT_FOLLOWED -> {
                // show follow button only
                followView.visibility = View.VISIBLE
                followingContainer.visibility = HIDDEN_VISIBILITY
                visibility = View.VISIBLE
            }
            FollowState.FOLLOWED_WITH_NOTIFICATIONS -> {
                // show toggled notify and "followed" container
                followView.visibility = HIDDEN_VISIBILITY
                notifyView.isActivated = true
                followingContainer.visibility = View.VISIBLE
                visibility = View.VISIBLE
            }
            FollowState.FOLLOWED -> {
                // show "followed" container only
                followView.visibility = HIDDEN_VISIBILITY
                notifyView.isActivated = false
                followingContainer.visibility = View.VISIBLE
                visibility = View.VISIBLE
            }
            else -> {
                visibility = HIDDEN_VISIBILITY
            }
        }
        this.visibility = visibility
    }

    /**
     * Gives each child the same enabled flag as the button itself.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)

        // Propagate to children
        with(followContainer) { this.isEnabled = enabled }
        with(followView) { this.isEnabled = enabled }
        notifyView.isEnabled = enabled
        with(followingContainer) { isEnabled = enabled }
        with(followingView) { this.isEnabled = enabled }
    }

    /**
     * Replaces any requested orientation with HORIZONTAL, including one that LinearLayout applies
     * from XML attributes.
     */
    override fun setOrientation(orientation: Int) {
        // Force horizontal orientation
        super.setOrientation(HORIZONTAL)
    }

    interface OnFollowClickListener {
        fun onUnfollowClick(followButton: FollowButton)

        fun onFollowClick(followButton: FollowButton)
    }

    // region Helpers
    private fun refresh() = updateFollowViews()
    // endregion

    companion object {
        // GONE and not INVISIBLE, so hidden parts take no layout space.
        private const val HIDDEN_VISIBILITY = View.GONE
    }
}
