/*
 * Shows a RecyclerView list of User items, diffed with diffCallback, where each row is a UserView
 * inside an inflated userLikeItem layout. Each new view holder gets the adapter's
 * userClickListener. A click on a UserView goes to the holder's onUserClick, then
 * dispatchUserClick, then whatever listener was last passed to setOnUserClick. That listener is
 * read when the click happens, so setting or clearing it after rows exist still takes effect, and
 * a null listener simply ignores clicks.
 */
package com.calvinor.android.features.social.userlike.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calvinor.android.widget.Bindable
import app.di3.AppResourceIds
import app.di3.ViewIds
import app.customer.User

class UserLikeAdapter :
    ListAdapter<User, UserLikeAdapter.UserLikeViewHolder>(diffCallback) {

    override fun onBindViewHolder(viewHolder: UserLikeViewHolder, position: Int) {
        viewHolder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserLikeViewHolder {
        // Every holder gets the same forwarding lambda rather than the outer listener itself, so
        // replacing the outer listener later needs no rebinding.
        return UserLikeViewHolder.create(parent).apply {
            onUserClick = userClickListener
        }
    }

    /**
     * Declared below onCreateViewHolder but set during construction, so it is ready before any
     * holder is created.
     */
    private val userClickListener = { view: View, user: User ->
        dispatchUserClick(view, user)
    }

    // region Listener
    private fun dispatchUserClick(view: View, user: User) {
        onUserClick?.invoke(view, user)
    }

    private var onUserClick: ((view: View, user: User) -> Unit)? = null

    fun setOnUserClick(listener: ((view: View, user: User) -> Unit)?) {
        onUserClick = listener
    }
    // endregion

    class UserLikeViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView),
        Bindable<User> {

        private var user: User? = null

        private val userView = itemView.requireViewById<UserView>(ViewIds.userView)

        private val listener = object : UserView.UserClickListener {

            override fun onUserClicked(user: User) {
                // The clicked view reported is always the row's UserView, and the user is whatever
                // UserView passes back.
                onUserClick?.invoke(userView, user)
            }
        }

        init {
            userView.listener = listener
        }

        override fun bind(user: User) {
            this.user = user
            userView.bind(user)
        }

        // region Listener
        var onUserClick: ((view: View, user: User) -> Unit)? = null
        // endregion

        companion object {
            /**
             * attachToRoot is false because RecyclerView adds the row itself; the parent is passed
             * only so layout params come from it.
             */
            fun create(parent: ViewGroup) = UserLikeViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(
                        AppResourceIds.userLikeItem,
                        parent,
                        false
                    )
            )
        }
    }
}
