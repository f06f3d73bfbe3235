/*
 * Feeds a RecyclerView one row per user profile. Replacing the list rebinds every row. Each view
 * holder gets the same click callback. Clicks go to whatever listener is set at that moment.
 */
package user.directory.ui

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calvinor.android.widget.BaseRecyclerAdapter
import kotlin.properties.Delegates
import user.UserProfile

/**
 * Holds the user profiles and creates and binds the view
 * and view holder
 */
class ProfileListAdapter : BaseRecyclerAdapter<RecyclerView.ViewHolder>() {

    interface ProfileSelectionListener {
        fun onUserSelected(user: UserProfile)
    }

    private var listener: ProfileSelectionListener? = null

    /**
     * Every assignment, even of an equal list, calls notifyDataSetChanged, so all visible rows
     * rebind.
     */
    var profiles: List<UserProfile> by Delegates.observable(emptyList()) { _, _, _ ->
        notifyDataSetChanged()
    }

    /**
     * Reads listener when a click happens, so holders created before setListener still reach the
     * new listener; while it is null, clicks are dropped.
     */
    private val onUserClicked: (UserProfile) -> Unit = { user -> listener?.onUserSelected(user) }

    fun setListener(listener: ProfileSelectionListener?) {
        this.listener = listener
    }

    fun bindProfile(holder: UserProfileViewHolder, i: Int) {
        holder.bind(profiles[i])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserProfileViewHolder {
        return UserProfileViewHolder.create(parent, onUserClicked)
    }

    /**
     * The cast holds because onCreateViewHolder only ever returns UserProfileViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindProfile(holder as UserProfileViewHolder, position)
    }

    override fun getItemCount(): Int = profiles.size
}
