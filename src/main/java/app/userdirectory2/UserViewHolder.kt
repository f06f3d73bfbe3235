package app.userdirectory2

import android.view.LayoutInflater
import android.view.ViewGroup
import com.calvinor.android.features.user.directory.widget.UserProfileView
import com.calvinor.android.widget.BaseViewHolder
import com.calvinor.android.widget.Bindable
import user.UserProfile

/**
 * [BaseViewHolder] for the user profile view.
 */
internal class UserViewHolder(
        view: UserProfileView,
        private val clickListener: (UserProfile) -> Unit
) : BaseViewHolder(view), Bindable {

    /**
     * Kept typed as UserProfileView, so bind can call setUser without a cast.
     */
    private val userProfileView: UserProfileView = view

    init {
        // The listener is set once per holder, not on each bind. Rebinding to another user keeps
        // the same callback.
        view.setListener(clickListener)
    }

    companion object {
        /**
         * Creates a new [UserViewHolder].
         *
         * @param parent Group parent view.
         * @param clickListener Listener set on the user profile view.
         */
        fun create(parent: ViewGroup,
                   clickListener: (UserProfile) -> Unit): UserViewHolder {
            val view = UserProfileView.FACTORY.inflate(LayoutInflater.from(parent.context), parent)
            return UserViewHolder(view, clickListener)
        }
    }

    /**
     * Initializes the view.
     *
     * @param user The bound user profile.
     */
    override fun bind(user: UserProfile) {
        userProfileView.setUser(user)
    }
}
