/*
 * Wraps one UserProfileView as a RecyclerView row. create inflates the view against the parent.
 * init hands the click callback to the view once. bind pushes each profile into the view.
 */
package user.directory.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import com.calvinor.android.features.user.directory.widget.UserProfileView
import com.calvinor.android.widget.BaseViewHolder
import com.calvinor.android.widget.Bindable
import user.UserProfile

/**
 * Used to hold the view for one User in the profile list view
 */
class UserProfileViewHolder(
        private val view: UserProfileView,
        private val listener: (UserProfile) -> Unit
) : BaseViewHolder(view), Bindable<UserProfile> {

    companion object {
        fun create(parent: ViewGroup, listener: (UserProfile) -> Unit): UserProfileViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return UserProfileViewHolder(UserProfileView.inflate(inflater, parent), listener)
        }
    }

    /**
     * Set once per holder rather than on every bind, so the callback stays in place as the holder
     * is rebound to other profiles.
     */
    init {
        view.listener = listener
    }

    override fun bind(data: UserProfile) {
        view.bind(data)
    }
}
